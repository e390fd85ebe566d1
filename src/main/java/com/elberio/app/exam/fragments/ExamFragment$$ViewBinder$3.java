/*
 * Click listener for the tvApply view that forwards each click to ExamFragment.onClick, with the
 * debouncing base class filtering rapid repeat clicks.
 */
package com.elberio.app.exam.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ExamFragment$$ViewBinder$3 extends DebouncingOnClickListener {

    ExamFragment$$ViewBinder$3(ExamFragment$$ViewBinder binder, ExamFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    final ExamFragment$$ViewBinder binder;

    final ExamFragment fragment;

    public void doClick(View view) {
        this.fragment.onClick(view);
    }
}
