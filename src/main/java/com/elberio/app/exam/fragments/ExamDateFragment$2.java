/*
 * Callback for the request sent by ExamDateFragment.loadExamDates. On status "1" with a non-empty
 * date list, it shows the server's area name, hands it to the host ExamDetailActivity and the
 * adapter, and refills the list. Otherwise it hides the list, and also toasts the server message
 * when the status differs. The progress dialog passed in is dismissed in onFinished.
 */
package com.elberio.app.exam.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.elberio.app.exam.activitys.ExamDetailActivity;
import com.elberio.app.exam.response.GetDateResponse;

import org.xutils.common.Callback;

class ExamDateFragment$2 implements Callback.CommonCallback<GetDateResponse> {

    ExamDateFragment$2(ExamDateFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    final ExamDateFragment fragment;

    final Dialog dialog;

    public void onSuccess(GetDateResponse ex) {
        if (ex == null) {
            this.fragment.lvExamDataList.setVisibility(View.GONE);
            return;
        }
        // A null activity means the fragment is detached, and returning here avoids the Toast and
        // the activity cast below.
        if (this.fragment.getActivity() == null) {
            return;
        }
        if (!"1".equals(ex.getStatus())) {
            this.fragment.lvExamDataList.setVisibility(View.GONE);
            Toast.makeText(this.fragment.getActivity(), ex.getMsg(), Toast.LENGTH_SHORT).show();
        } else if ((ex.getData() != null) && (!ex.getData().isEmpty())) {
            this.fragment.tvNowExamArea.setText("当前考区 : " + ex.getArea_name());
            ((ExamDetailActivity) this.fragment.getActivity()).setSelectedExamArea(ex.getArea_name());
            this.fragment.adapter.setAreaName(ex.getArea_name());
            this.fragment.lvExamDataList.setVisibility(View.VISIBLE);
            // Clearing before addDates replaces the dates instead of appending them, so a repeated
            // load does not duplicate entries.
            this.fragment.adapter.clear();
            this.fragment.adapter.addDates(ex.getData());
            this.fragment.adapter.notifyDataSetChanged();
            // After the new data is in, any group still expanded from a previous load is collapsed
            // so the list starts closed.
            for (int i = 0; i < this.fragment.adapter.getGroupCount(); i += 1) {
                if (this.fragment.lvExamDataList.isGroupExpanded(i)) {
                    this.fragment.lvExamDataList.collapseGroupAnimated(i);
                }
            }
        } else {
            this.fragment.lvExamDataList.setVisibility(View.GONE);
        }
    }

    public void onError(Throwable throwable, boolean b) {
        // Guards against the list field being unset when the error arrives.
        if (this.fragment.lvExamDataList != null) {
            this.fragment.lvExamDataList.setVisibility(View.GONE);
        }
    }

    public void onCancelled(Callback.CancelledException e) {
    }

    public void onFinished() {
        // Dismissing here rather than in onSuccess or onError closes the dialog after success and
        // error alike.
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
        }
    }
}
