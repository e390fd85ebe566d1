/*
 * Pull-to-refresh handler for ExamFragment. It clears dataLoaded before requesting, because
 * requestExamList skips the request while that flag is set, and it ignores the swipe direction.
 */
package com.elberio.app.exam.fragments;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

class ExamFragment$1 implements SwipyRefreshLayout.OnRefreshListener {

    ExamFragment$1(ExamFragment fragment) {
        this.fragment = fragment;
    }

    final ExamFragment fragment;

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        this.fragment.dataLoaded = false;
        this.fragment.requestExamList("need_req_exam_list");
    }
}
