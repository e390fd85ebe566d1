/*
 * Holds the step name, status and body text views and the body layout of one child row, filled
 * from the given row view by ButterKnife.bind in the constructor.
 */
package com.elberio.app.exam.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberio.app.R;

import butterknife.BindView;
import butterknife.ButterKnife;

class ExamDateAdapter$ChildViewHolder {
    @BindView(R.id.tv_step_name)
    TextView tvStepName;
    @BindView(R.id.tv_step_status)
    TextView tvStepStatus;
    @BindView(R.id.tv_step_body)
    TextView tvStepBody;
    @BindView(R.id.ll_body)
    LinearLayout ll_body;

    ExamDateAdapter$ChildViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
