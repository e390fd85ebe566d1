/*
 * Passes each String event from the DbManagerHolder stream to ExamFragment.requestExamList, which
 * acts only on the reload message.
 */
package com.elberio.app.exam.fragments;

import rx.functions.Action1;

class ExamFragment$3 implements Action1<String> {

    ExamFragment$3(ExamFragment fragment) {
        this.fragment = fragment;
    }

    final ExamFragment fragment;

    @Override
    public void call(String message) {
        this.fragment.requestExamList(message);
    }
}
