/*
 * Feeds an ExpandableListView with exam steps as groups and each step's submenus as children. A
 * group row shows the step name, its time string, a status badge chosen from Step.WILL, DOING or
 * OVER, and an arrow that follows the expanded state only when the step has submenus. A child row
 * shows the submenu name. The list is kept as given and only read, and a null step or a null
 * submenu list counts as zero children.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.Step;
import com.BellaDor.ExamHelper.model.Submenu;
import com.elberio.app.R;

import java.util.List;

/**
 * 考试信息 Adapter
 * 
 * 
 */
public class ExamDaysInfoAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Step> stepList;

	public ExamDaysInfoAdapter(Context context, List<Step> stepList) {
		this.context = context;
		this.stepList = stepList;

	}

	@Override
	public int getGroupCount() {
		// stepList must be non-null, since its size is read directly.
		return stepList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null step or null submenus give 0; a step with submenus [a, b] gives 2.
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
		// Ids are plain positions and hasStableIds is false, so the same step can get a new id
		// whenever the list is reordered or refilled.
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

		if (convertView == null) {
			// Group and child rows use different layouts but share ViewHolder; group rows fill all
			// four fields, child rows only textView1.
			convertView = LayoutInflater.from(context).inflate(R.layout.exam_day_item3_layout, null, false);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.textView1 = (TextView) convertView.findViewById(R.id.test_setp_view);
			viewHolder.textView2 = (TextView) convertView.findViewById(R.id.test_status_view);
			viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.arrow_right_view);
			viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.image_label);

			convertView.setTag(viewHolder);
		}
		Step step = (Step) getGroup(groupPosition);
		// For a null step the view is returned unchanged and still shows whatever it held before.
		if (step != null) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.textView1.setText(step.getName());
			viewHolder.textView2.setText(step.getTimestr());
			// A status outside the three constants leaves the badge a recycled view already had.
			if (step.getStatus() == Step.WILL) {
				viewHolder.imageView2.setImageResource(R.drawable.statuscoming);
			} else if (step.getStatus() == Step.DOING) {
				viewHolder.imageView2.setImageResource(R.drawable.statusprocessing);
			} else if (step.getStatus() == Step.OVER) {
				viewHolder.imageView2.setImageResource(R.drawable.statusfinished);
			}
			// The arrow is hidden with INVISIBLE, not GONE, so rows without submenus keep the same
			// spacing; with children it shows iconflod when expanded and iconunfold when
			// collapsed.
			if(getChildrenCount(groupPosition) == 0) {
				viewHolder.imageView1.setVisibility(View.INVISIBLE);
			}else {
				if (isExpanded) {
					viewHolder.imageView1.setImageResource(R.drawable.iconflod);
				} else {
					viewHolder.imageView1.setImageResource(R.drawable.iconunfold);
				}
				viewHolder.imageView1.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.step_submenu_layout, null, false);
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
		// Every submenu row can be selected, so a child click listener on the list receives the
		// tap.
		return true;
	}

	private static class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public ImageView imageView1;
		public ImageView imageView2;
	}


}
