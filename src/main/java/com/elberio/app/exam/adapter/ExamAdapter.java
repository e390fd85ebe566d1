package com.elberio.app.exam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.app.R;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.me.entity.User;

import java.util.List;

import presenter.AttentionExamPresenter;

/**
 * 可关注的考试: each row with its name and a mark, the first drawable when the user follows the
 * exam and the second when not; tapping the mark follows or unfollows it.
 */
public class ExamAdapter extends ArrayAdapter<Exam> {

    private final Drawable mark;
    private final Drawable markOff;
    private final AttentionExamPresenter presenter;
    private final User user;

    public ExamAdapter(Context context, List<Exam> exams, Drawable mark, Drawable markOff,
            AttentionExamPresenter presenter, User user) {
        super(context, 0, exams);
        this.mark = mark;
        this.markOff = markOff;
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_exam_attention, parent, false);
        }
        final Exam exam = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_exam_name)).setText(exam.getName());
        ImageView ivAttention = (ImageView) convertView.findViewById(R.id.iv_attention);
        ivAttention.setImageDrawable("1".equals(exam.getIs_bind()) ? mark : markOff);
        ivAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changeAttention(exam, user);
            }
        });
        return convertView;
    }
}
