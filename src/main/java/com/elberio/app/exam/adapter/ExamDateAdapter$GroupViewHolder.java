/*
 * Caches the icon, name, expand-status and time views and the divider view of one group row, so
 * getGroupView can reuse them through the row's tag; ButterKnife.bind in the constructor assigns
 * them.
 */
package com.elberio.app.exam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.app.R;

import butterknife.BindView;
import butterknife.ButterKnife;

class ExamDateAdapter$GroupViewHolder {
    @BindView(R.id.iv_exam_icon)
    ImageView ivExamIcon;
    @BindView(R.id.tv_exam_date_name)
    TextView tvExamDateName;
    @BindView(R.id.tv_group_expand_status)
    TextView tvGroupExpandStatus;
    @BindView(R.id.tv_exam_time)
    TextView tvExamTime;
    @BindView(R.id.view_line)
    View viewLine;

    ExamDateAdapter$GroupViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
