/*
 * Fragment that shows the dates of one exam in an animated expandable list. onCreateView binds the
 * views and reads the user and exam Parcelables from the arguments. It shows the stored location
 * city as a first area label, attaches an ExamDateAdapter keyed by the exam id and the group-click
 * handler, then calls loadExamDates. That method posts a GetDateRequest behind a progress dialog,
 * and the callback fills the adapter and replaces the area label with the server's area name.
 */
package com.elberio.app.exam.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.DialogUtils;
import utils.PreferenceUtils;

import com.elberio.app.R;
import com.elberio.app.exam.adapter.ExamDateAdapter;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.exam.request.GetDateRequest;
import com.elberio.app.me.entity.User;

import java.util.ArrayList;

import org.xutils.x;

import so.laji.android.logger.Logger;
import so.laji.android.ui.AnimatedExpandableListView;

/**
 *
 * 考期数据显示
 *
 */
public class ExamDateFragment extends Fragment {

    @BindView(R.id.lvExamDataList)
    AnimatedExpandableListView  lvExamDataList;

    @BindView(R.id.tvNowExamArea)
    TextView tvNowExamArea;

    /**
     * Shared with the group-click handler and the request callback, which read its group count and
     * replace its dates.
     */
    ExamDateAdapter adapter;

    User user;
    Exam exam;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exam_date, null);
        ButterKnife.bind(this, v);

        // The arguments must carry "user" and "exam": exam is dereferenced below and user in
        // loadExamDates, so a missing entry throws.
        user = getArguments().getParcelable("user");
        exam = getArguments().getParcelable("exam");

        String city = PreferenceUtils.getString(getActivity(), "location_city", "未定位成功");
        tvNowExamArea.setText("当前考区 : " + city);

        adapter = new ExamDateAdapter(getActivity(), new ArrayList<>(), exam.getId());
        lvExamDataList.setAdapter(adapter);

        lvExamDataList.setOnGroupClickListener(new ExamDateFragment$1(this));

        loadExamDates();
        return v;
    }

    /**
     * Can be called again to refresh: each call shows a new dialog and posts a new request, and
     * the result replaces the list contents.
     */
    public void loadExamDates() {
        Logger.log("需要刷新考期数据");

        Dialog dialog = DialogUtils.createProgressDialog(getActivity(), "");
        dialog.show();

        GetDateRequest request = new GetDateRequest();
        request.setUser_id(user.getUser_id());
        request.setTest_id(exam.getId());
        x.http().post(request, new ExamDateFragment$2(this, dialog));
    }
}
