/*
 * Serves the same model as ExamDaysInfoAdapter, with steps as groups and submenus as children, but
 * uses the v2 layouts, shows only the step name and time, and logs each view build. Unlike that
 * adapter it changes its list: clear empties it and addAll replaces its contents, and each then
 * calls notifyDataSetChanged. ExamDayV2Adapter uses that pair to refill a recycled inner list, so
 * the list passed in belongs to this adapter and cannot be a model's own list.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.Step;
import com.BellaDor.ExamHelper.model.Submenu;
import com.elberio.app.R;
import com.ralvarex.util.LogUtils;

import java.util.List;

/**
 * 考试信息 Adapter
 * 
 * 
 */
public class ExamDaysInfoV2Adapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Step> stepList;

	public ExamDaysInfoV2Adapter(Context context, List<Step> stepList) {
		this.context = context;
		this.stepList = stepList;

	}

	@Override
	public int getGroupCount() {
		return stepList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null step or null submenus give 0 children, and getChild returns null for the same
		// cases.
		Step step = stepList.get(groupPosition);
		if (step != null) {
			List<Submenu> submenus = step.getSubmenus();
			return submenus == null ? 0 : submenus.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stepList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Step step = stepList.get(groupPosition);
		if (step != null) {
			List<Submenu> submenus = step.getSubmenus();
			if (submenus != null) {
				return submenus.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Logs on every group view request, so each scroll or relayout adds entries.
		LogUtils.d("getGroupView");
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.exam_day_item3_v2_layout, null, false);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.textView1 = (TextView) convertView.findViewById(R.id.test_setp_view);
			viewHolder.textView2 = (TextView) convertView.findViewById(R.id.test_status_view);
			convertView.setTag(viewHolder);
		}
		// For a null step the recycled view keeps its old text.
		Step step = (Step) getGroup(groupPosition);
		if (step != null) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.textView1.setText(step.getName());
			viewHolder.textView2.setText(step.getTimestr());
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		LogUtils.d("getChildView");
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.step_submenu_v2_layout, null, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.textView1 = (TextView) convertView.findViewById(R.id.text_name_view);
			convertView.setTag(viewHolder);
		}
		Submenu submenu = (Submenu) getChild(groupPosition, childPosition);
		if (submenu != null) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.textView1.setText(submenu.getName());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class ViewHolder {
		public TextView textView1;
		public TextView textView2;
	}
	/**
	 * With a null list neither clear nor addAll does anything, not even notify.
	 */
	public void clear() {
		if (stepList != null) {
			stepList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * data must be non-null; the list is cleared first and steps are copied in order, so addAll
	 * alone replaces the contents.
	 */
	public void addAll(List<Step> data) {
		if(stepList != null) {
			stepList.clear();
			for(Step step : data) {
				stepList.add(step);
			}
			notifyDataSetChanged();
		}
	}

}
