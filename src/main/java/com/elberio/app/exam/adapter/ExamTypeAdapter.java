package com.elberio.app.exam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elberio.app.exam.entity.Exam;

import event.ExamAttentionEvent;

import java.util.List;

import utils.DbManagerHolder;

/**
 * 考试类型列表: the selected row carries the given mark, and selecting a type hands its exams to
 * the exam list as an ExamAttentionEvent.
 */
public class ExamTypeAdapter extends ArrayAdapter<Exam> {

    private final Drawable selectedMark;
    private int selectedPosition;

    public ExamTypeAdapter(Context context, List<Exam> types, Drawable selectedMark) {
        super(context, android.R.layout.simple_list_item_1, types);
        this.selectedMark = selectedMark;
    }

    public void setData(List<Exam> types) {
        clear();
        selectedPosition = 0;
        if (types != null) {
            addAll(types);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        DbManagerHolder.getInstance().post(new ExamAttentionEvent(getItem(position).getTest()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setCompoundDrawables(null, null, position == selectedPosition ? selectedMark : null, null);
        return view;
    }
}
