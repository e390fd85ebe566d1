/*
 * Opens ExamDetailActivity for the tapped exam, passing the exam and the fragment's user as extras
 * after saving the user through DbManagerHolder. The result returns to ExamFragment under request
 * code 1009.
 */
package com.elberio.app.exam.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import utils.DbManagerHolder;

import com.elberio.app.exam.activitys.ExamDetailActivity;
import com.elberio.app.exam.entity.Exam;

class ExamFragment$2 implements AdapterView.OnItemClickListener {

    ExamFragment$2(ExamFragment fragment) {
        this.fragment = fragment;
    }

    final ExamFragment fragment;

    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        Intent intent = new Intent(this.fragment.getActivity(), ExamDetailActivity.class);
        // Going through the ListView's getItemAtPosition accounts for the header view added in
        // ExamFragment, which shifts positions by one.
        intent.putExtra("exam", (Exam) ((ListView) adapterView).getItemAtPosition(position));
        intent.putExtra("user", this.fragment.user);
        DbManagerHolder.getInstance().saveUser(this.fragment.user);
        this.fragment.startActivityForResult(intent, 1009);
    }
}
