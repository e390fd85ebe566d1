package com.elberio.app.exam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elberio.app.exam.entity.Exam;
import com.elberio.app.me.entity.User;

import java.util.List;

import presenter.AttentionExamPresenter;

/**
 * 可关注的考试: each row with its mark.
 */
public class ExamAdapter extends ArrayAdapter<Exam> {

    private final Drawable mark;

    public ExamAdapter(Context context, List<Exam> exams, Drawable mark, Drawable markOff,
            AttentionExamPresenter presenter, User user) {
        super(context, android.R.layout.simple_list_item_1, exams);
        this.mark = mark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setCompoundDrawables(mark, null, null, null);
        return view;
    }
}
