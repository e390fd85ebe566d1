/*
 * Binds a list of ExamDay records into rows, each with a header bar (place or test time, a
 * subscribe button, an expand toggle) above a nested CustomExpandableListView driven by its own
 * ExamDaysInfoV2Adapter of that day's steps. Each freshly inflated row view gets one Holder and
 * one inner adapter, which are then refilled on every bind. The shared Subject picks the layout:
 * when its testing value is 1 the row shows the subject's test time and hides the button, and
 * otherwise it shows the place, the time and a subscribe/unsubscribe button. Tapping a submenu
 * opens MyWebActivity with a URL built from the day and the submenu key, and tapping the button
 * goes through MyCheckListener to AppRequest.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.model.Submenu;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.BellaDor.ExamHelper.ui.view.CustomExpandableListView;
import com.elberio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试日
 * 
 * 
 */
public class ExamDayV2Adapter extends BaseAdapter {

	/**
	 * May be null; getCount then reports 0 and getItem returns null.
	 */
	protected List<ExamDay> datas;

	private BaseActivity activity;
	/**
	 * Built once from the activity and reused for every row's unsubscribe confirmation; its OK and
	 * cancel listeners are replaced each time it is shown.
	 */
	private final ConfrimDialog confrimDialog;
	/**
	 * Its testing value is read on every bind and switches all rows between the two header layouts
	 * below.
	 */
	private Subject subject;



	public ExamDayV2Adapter(List<ExamDay> datas, BaseActivity activity,Subject subject) {
		this.subject = subject;
		this.activity = activity;
		this.datas = datas;
		this.confrimDialog = new ConfrimDialog(activity);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public ExamDay getItem(int positon) {
        return datas == null ? null : datas.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		// Every row reports id 0; no code in this class reads item ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh inflation builds a Holder and an inner adapter; a recycled convertView
		// brings both back through its tag, so one inner adapter and its list serve every day that
		// view shows.
		if (convertView == null) {
			Holder holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.exam_day_item1_v2_layout,
					null, false);
			holder.expandableListView = (CustomExpandableListView) convertView.findViewById(R.id.expandable);
			// The inner adapter gets its own empty ArrayList, which its clear and addAll change in
			// place; handing it a day's own step list would let addAll clear that list before
			// copying from it, leaving it empty.
			holder.examDaysInfoAdapter = new ExamDaysInfoV2Adapter(activity, new ArrayList<>());
			holder.expandable_up_down_btn = (CheckBox) convertView.findViewById(R.id.expandable_up_down_btn);
			holder.city_name_view = (TextView) convertView.findViewById(R.id.city_name_view);
			holder.test_time_view = (TextView) convertView.findViewById(R.id.test_time_view);
			holder.attention_button = (Button) convertView.findViewById(R.id.attention_button);
			holder.item_bar_rl = (RelativeLayout) convertView.findViewById(R.id.item_bar_rl);
			holder.expandableListView.setAdapter(holder.examDaysInfoAdapter);
			convertView.setTag(holder);
		}
		final Holder holder = (Holder) convertView.getTag();
		final ExamDay examDay = getItem(position);
		// A recycled inner adapter still holds the previous day's steps, so it is emptied and
		// refilled here.
		holder.examDaysInfoAdapter.clear();
		holder.examDaysInfoAdapter.addAll(examDay.getSteps());
				// Set again on each bind so the listener captures the current examDay; a listener
				// left from an earlier bind would build the URL with the previous day's ids.
				holder.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
						ExamDaysInfoV2Adapter examDaysInfoAdapter = (ExamDaysInfoV2Adapter) parent.getExpandableListAdapter();
						Submenu submenu = (Submenu) examDaysInfoAdapter.getChild(groupPosition,childPosition);
						if (submenu != null) {
							Intent intent = new Intent(activity, MyWebActivity.class);
							// The format string is filled in order with the day's tid, the day's
							// id and the submenu key.
							intent.putExtra("url", String.format(Value.EXAM_DAY_STEP_SUBMENU_URL, examDay.getTid(), examDay.getId(),submenu.getKey()));
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						}
						// Returns false, so the click is reported as not handled by this listener.
						return false;
					}
				});

		// Prefers ct and falls back to po when ct is empty; for example ct "" and po "X" gives
		// "X".
		String cityName = TextUtils.isEmpty(examDay.getCt())?examDay.getPo():examDay.getCt();
		// While the subject is testing, the place view is reused to show the subject's test time
		// at 20sp and the separate time view is hidden.
		if(subject.getTesting() == 1) {
			holder.test_time_view.setVisibility(View.GONE);
			holder.city_name_view.setText(subject.getTesttime());
			holder.city_name_view.setTextSize(20);
			holder.city_name_view.setVisibility(View.VISIBLE);
		}else {
			// Outside testing each view is hidden when its text is empty, so a day with neither
			// place nor timestr shows only the button and the toggle.
			if(TextUtils.isEmpty(cityName)) {
				holder.city_name_view.setVisibility(View.GONE);
			}else {
				holder.city_name_view.setText(cityName);
				holder.city_name_view.setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty(examDay.getTimestr())) {
				holder.test_time_view.setVisibility(View.GONE);
			}else {
				holder.test_time_view.setText(examDay.getTimestr());
				holder.test_time_view.setVisibility(View.VISIBLE);
			}
		}
		// Not focusable, so the button does not take focus from the list row.
		holder.attention_button.setFocusable(false);
		// The button is styled from remine only when testing is 0: remine 1 gives the muted
		// subscribed look, any other value the follow look. For any other testing value the button
		// is INVISIBLE and still keeps its space.
		if(subject.getTesting() == 0) {
			if(examDay.getRemine()==1) {
				holder.attention_button.setBackgroundResource(R.drawable.button_unattention_bg);
				holder.attention_button.setTextColor(activity.getResources().getColorStateList(R.color.project_7a7a7a));
				holder.attention_button.setText("已订阅");
			}else {
				holder.attention_button.setBackgroundResource(R.drawable.button_follow_bg);
				holder.attention_button.setText("订阅");
				holder.attention_button.setTextColor(activity.getResources().getColorStateList(R.color.project_1398D8));
			}
			holder.attention_button.setVisibility(View.VISIBLE);
		}else {
			holder.attention_button.setVisibility(View.INVISIBLE);
		}

		// A new listener per bind holds this row's examDay, not the day the recycled view showed
		// last.
		holder.attention_button.setOnClickListener(new MyCheckListener(examDay));
		// Every bind resets the row to expanded, so a collapse made by the user is lost when the
		// view is recycled or redrawn.
		holder.expandable_up_down_btn.setChecked(true);
		holder.expandableListView.setVisibility(View.VISIBLE);
		// The toggle and the whole header bar flip the same state: isShown decides, and the
		// checkbox is set to match the new visibility instead of keeping its own toggled value.
		holder.expandable_up_down_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(holder.expandableListView.isShown()) {
					holder.expandable_up_down_btn.setChecked(false);
					holder.expandableListView.setVisibility(View.GONE);
				}else {
					holder.expandable_up_down_btn.setChecked(true);
					holder.expandableListView.setVisibility(View.VISIBLE);
				}
			}
		});
		holder.item_bar_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(holder.expandableListView.isShown()) {
					holder.expandable_up_down_btn.setChecked(false);
					holder.expandableListView.setVisibility(View.GONE);
				}else {
					holder.expandable_up_down_btn.setChecked(true);
					holder.expandableListView.setVisibility(View.VISIBLE);
				}
			}
		});
		return convertView;
	}

	/**
	 * Views of one row plus its inner step adapter, stored as the row view's tag.
	 */
	private class Holder {
		CustomExpandableListView expandableListView;
		ExamDaysInfoV2Adapter examDaysInfoAdapter;
		CheckBox expandable_up_down_btn;
		TextView city_name_view;
		TextView test_time_view;
		Button attention_button;
		RelativeLayout item_bar_rl;
	}

	/**
	 * Handles the button for one ExamDay: when remine is 1 it asks for confirmation in the shared
	 * dialog and sends the remove-remind request on OK, otherwise it sends the add-remind request
	 * at once. Nothing here restyles the button, so its look changes only when getView runs again.
	 */
	private class MyCheckListener implements View.OnClickListener {
		private ExamDay examDay;

		private MyCheckListener(ExamDay examDay) {
			this.examDay = examDay;
		}

		@Override
		public void onClick(View v) {
			if (examDay.getRemine() == 1) {
				confrimDialog.setMessage(R.string.attention_alert_1)
						.setOkClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog is closed before the request starts; cancel only
								// closes it and sends nothing.
								confrimDialog.dismiss();
								AppRequest.StartRemoveRemindRequest(activity,
										null, activity,
										examDay.getTid(),examDay.getId());
							}
						}).setCancelClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								confrimDialog.dismiss();
							}
						}).show();
			} else {
				AppRequest.StartAddRemindRequest(activity, null,
						activity, examDay.getTid(),examDay.getId());
			}
		}
	}
}
