package com.elberio.app.exam.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elberio.app.exam.entity.Exam;

import java.util.List;

/**
 * 我的考试列表: one row per exam name.
 */
public class ExamListAdapter extends ArrayAdapter<Exam> {

    public ExamListAdapter(Context context, List<Exam> exams) {
        super(context, android.R.layout.simple_list_item_1, exams);
    }

    public void addItems(List<Exam> exams) {
        if (exams != null) {
            addAll(exams);
        }
    }
}
