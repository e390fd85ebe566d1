/*
 * Shows one level of a region hierarchy of exam cities and drills down on each tap. An entry that
 * has counties opens a new instance of this fragment for them; an entry without counties opens the
 * exam-day list for that place. Each level is added on top of the list_viewgroup container and
 * pushed on the back stack, so back removes one level at a time. The list is handed over through
 * setExamCityList before the fragment is attached, and the test id travels to every level in the
 * "testId" argument.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.ExamCity;
import com.BellaDor.ExamHelper.ui.adapter.CityNameAdapter;
import com.elberio.app.R;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.util.List;

/**
 * 展示省市以及区的列表
 */
public class CityListFragment extends ListFragment
{

	@ViewInject(R.id.left_buttonview)
	private Button leftButton;

	@ViewInject(R.id.center_view)
	private TextView centerTextView;

	@ViewInject(R.id.right_buttonview)
	private Button rightButton;

	@ViewInject(android.R.id.list)
	private ListView listView;

	/**
	 * Held only in memory, not in the arguments, so a fragment recreated by the system has no list
	 * and gets no adapter.
	 */
	private List<ExamCity> examCityList;

	private long testId;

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
		// Every level must be created with a "testId" argument; it is copied into the arguments of
		// whichever fragment opens next.
		testId = getArguments().getLong("testId");
		if (examCityList != null) {
			listView.setAdapter(new CityNameAdapter(examCityList, getActivity()));
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		ExamCity examCity = (ExamCity) l.getAdapter().getItem(position);
		if (examCity != null) {
			List<ExamCity> countyCitys = examCity.getCountys();
			// A null or empty county list marks a leaf, which leads to the exam days instead of a
			// deeper city level.
			if (countyCitys == null || countyCitys.isEmpty()) {
				ExamDayListFragment examDayListFragment = new ExamDayListFragment();
				Bundle data = new Bundle();
				data.putLong("testId", testId);
				examDayListFragment.setArguments(data);
				examDayListFragment.setExamDayList(examCity.getExamDays());
				// add, rather than replace, keeps the previous level underneath, and
				// addToBackStack lets back remove only this level. commitAllowingStateLoss lets
				// the commit go through even after the activity has saved its state.
				getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_left_enter,
						R.anim.slide_right_exit, R.anim.slide_left_enter,
						R.anim.slide_right_exit)
						.add(R.id.list_viewgroup, examDayListFragment)
						.addToBackStack(null)
						.commitAllowingStateLoss();
			} else {
				// The county list becomes the next level's data, and the same testId is passed
				// down, so deeper levels still refer to the same test.
				CityListFragment cityListFragment = new CityListFragment();
				Bundle data = new Bundle();
				data.putLong("testId", testId);
				cityListFragment.setArguments(data);
				cityListFragment.setExamCityList(countyCitys);
				getActivity()
				.getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_left_enter,
						R.anim.slide_right_exit, R.anim.slide_left_enter,
						R.anim.slide_right_exit)
						.add(R.id.list_viewgroup, cityListFragment)
						.addToBackStack(null)
						.commitAllowingStateLoss();
			}
		}
	}
	
	public void setExamCityList(List<ExamCity> examCityList) {
		this.examCityList = examCityList;
	}
	
	@OnClick(R.id.left_buttonview)
	public void backEvent(View view) {
		// Hands back handling to the activity, which pops the top back-stack entry and so returns
		// to the previous level.
		getActivity().onBackPressed();
	}

}
