/*
 * Callback for the exam-list request. It marks the data as loaded, then on status "1" shows either
 * the empty view or the refreshed list, and shows a toast for any other status. The refresh
 * spinner is stopped in onFinished.
 */
package com.elberio.app.exam.fragments;

import android.view.View;
import android.widget.Toast;

import com.elberio.app.R;
import com.elberio.app.exam.response.GetUserTestResponse;

import org.xutils.common.Callback;

class ExamFragment$4 implements Callback.CommonCallback<GetUserTestResponse> {

    ExamFragment$4(ExamFragment fragment) {
        this.fragment = fragment;
    }

    final ExamFragment fragment;

    public void onSuccess(GetUserTestResponse resp) {
        // This is set before the activity check, so any response, even one with a failed status,
        // blocks further requestExamList calls until a refresh path clears the flag.
        this.fragment.dataLoaded = true;
        if (this.fragment.getActivity() == null) {
            return;
        }
        if (resp == null) {
            Toast.makeText(this.fragment.getActivity(), R.string.alert_network, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!"1".equals(resp.getStatus())) {
            Toast.makeText(this.fragment.getActivity(), resp.getMsg(), Toast.LENGTH_SHORT).show();
        } else if ((resp.getTest() == null) || (resp.getTest().isEmpty())) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.mSwipyRefreshLayout.setVisibility(View.GONE);
        } else {
            this.fragment.emptyView.setVisibility(View.GONE);
            this.fragment.mSwipyRefreshLayout.setVisibility(View.VISIBLE);
            // Clearing and then adding replaces the list contents instead of appending to them.
            this.fragment.adapter.clear();
            this.fragment.adapter.addItems(resp.getTest());
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * dataLoaded is left unchanged here, so a later reload message can still retry after a network
     * error.
     */
    public void onError(Throwable throwable, boolean b) {
        if (this.fragment.getActivity() == null) {
            return;
        }
        Toast.makeText(this.fragment.getActivity(), R.string.alert_network, Toast.LENGTH_SHORT).show();
    }

    public void onCancelled(Callback.CancelledException e) {
    }

    public void onFinished() {
        // This runs after both success and error, so the spinner started in requestExamList stops
        // in either case.
        this.fragment.mSwipyRefreshLayout.setRefreshing(false);
    }
}
