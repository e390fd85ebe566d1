/*
 * Lists the exam days of one test and opens the detail screen for a tapped day. It then keeps each
 * list row's reminder flag in step with what that screen returns. The list arrives through
 * setExamDayList before the fragment is attached, and the test id comes from the "testId"
 * argument; both are passed to the adapter. A tap starts ExamDaysActivity for result with request
 * code REMINE_INDEX. onActivityResult then copies the returned reminder value onto the matching
 * list entry and refreshes the adapter.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.adapter.UserOrderAdapter;
import com.elberio.app.R;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.util.List;

/**
 * 显示某个考试的考试时间
 */
public class ExamDayListFragment extends ListFragment implements AdapterView.OnItemClickListener
{
	@ViewInject(R.id.left_buttonview)
	private Button leftButton;

	@ViewInject(R.id.center_view)
	private TextView centerTextView;

	@ViewInject(R.id.right_buttonview)
	private Button rightButton;

	@ViewInject(android.R.id.list)
	private ListView listView;

	private List<ExamDay> examDayList;
	
	/**
	 * Kept as a field so onActivityResult can redraw the rows after a reminder changes.
	 */
	private UserOrderAdapter userOrderAdapter;
	
	/**
	 * Request code that matches a detail-screen result back to this fragment in onActivityResult.
	 */
	private static final int REMINE_INDEX = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.city_list_layout, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.INVISIBLE);
		centerTextView.setText(R.string.select_exam_day_title);
		long testId = getArguments().getLong("testId");
		// The fragment handles taps itself through its OnItemClickListener rather than through
		// onListItemClick.
		listView.setOnItemClickListener(this);
		if (examDayList != null) {
			userOrderAdapter = new UserOrderAdapter(examDayList, (BaseActivity)getActivity(), testId);
			listView.setAdapter(userOrderAdapter);
		}
	}
	
	public void setExamDayList(List<ExamDay> examDayList) {
		this.examDayList = examDayList;
	}
	
	@OnClick(R.id.left_buttonview)
	public void backEvent(View view) {
		getActivity().onBackPressed();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		ExamDay examDay = (ExamDay) parent.getAdapter().getItem(position);
		if (examDay != null) {
			Intent it = new Intent(getActivity(), ExamDaysActivity.class);
			it.putExtra("data", examDay);
			// testing 0 makes the detail screen show its subscribe button.
			it.putExtra("testing", 0);
			startActivityForResult(it, REMINE_INDEX);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		getActivity();
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REMINE_INDEX) {
				if (data != null) {
					ExamDay examDay = (ExamDay) data.getParcelableExtra("examDay");
					// The returned day is a separate parcelled object, so its reminder value is
					// copied onto the list's own entry. That entry is found by indexOf, which
					// relies on ExamDay equality.
					int remine = examDay.getRemine();
					int pos = examDayList.indexOf(examDay);
					ExamDay examDay2 = examDayList.get(pos);
					examDay2.setRemine(remine);
					if (userOrderAdapter != null) {
						userOrderAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

}
