/*
 * Feeds a list that mixes two row types: type 0 rows hold an ExamDay and show city, time and a
 * reminder button, and type 1 rows hold a Step and show its name, time, status icon and divider.
 * The base CommonMoreTypeAdapter asks for the layout and view ids per type, creates rows through
 * switchTypeCreateView, and hands each row's views to addData2View, which dispatches on type. The
 * Subject given to the constructor decides whether title rows show its test time and whether the
 * reminder button appears. Button taps go through MyCheckListener, which adds or removes a
 * reminder through AppRequest and asks for confirmation before a removal.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.model.Step;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.model.TypeModel;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.elberio.app.R;
import com.ralvarex.adapter.CommonMoreTypeAdapter;

import java.util.List;

public class ExamDayAdapter extends CommonMoreTypeAdapter<TypeModel> {
	
	private Subject subject;
	private BaseActivity activity;
	
	/**
	 * Created once per adapter with the activity, since a dialog needs an activity context rather
	 * than the application context given to the base class. Every row's listener reuses it and
	 * replaces its click handlers on each tap.
	 */
	private final ConfrimDialog confrimDialog;
	
	public ExamDayAdapter(List<TypeModel> datas, BaseActivity activity, Subject subject) {
		super(datas, activity.getApplicationContext());
		this.subject = subject;
		this.activity = activity;
		confrimDialog = new ConfrimDialog(activity);
	}

	@Override
	protected int[] getLayoutResIds() {

		// Indexed by view type: entry 0 is the title layout and entry 1 the step layout.
		return new int[] { R.layout.exam_day_item1_layout,
				R.layout.exam_day_item2_layout };
	}

	@Override
	protected int[] getViewsId(int type) {
		// Types other than 0 and 1 return null.
		int[] ids = null;
		switch (type) {
		case 0:
			ids = new int[] {R.id.city_name_view,R.id.test_time_view, R.id.attention_button };
			break;
		case 1:
			ids = new int[] { R.id.test_setp_view, R.id.test_status_view,
					R.id.image_label,R.id.bottom_line_view };
			break;
		}
		return ids;
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, TypeModel model,
			int position, int type) {
		if (model != null) {
			if (type == 0)
				initTitleViews(viewMap, model);
			else if (type == 1) {
				initExamStepViews(viewMap, model);
			}
		}
	}

	@Override
	protected View switchTypeCreateView(int type) {
		return LayoutInflater.from(context).inflate(getLayoutResIds()[type],
				null, false);
	}

	/**
	 * A null model counts as type 1, but addData2View fills nothing for it, so that row shows an
	 * empty step layout.
	 */
	public int getItemViewType(int position) {
		TypeModel model = datas.get(position);
		return model != null ? model.getType() : 1;
	}

	public boolean isEnabled(int position) {
		// Non-null rows are always clickable; null rows defer to the base class.
		TypeModel model = datas.get(position);
		if (model == null) {
			return super.isEnabled(position);
		}
		return true;
	}

	private void initTitleViews(SparseArray<View> viewMap, TypeModel model) {
		ExamDay examDay = (ExamDay) model.getObj();
		if (examDay != null) {
			TextView cityNameView = (TextView) viewMap
					.get(R.id.city_name_view);
			TextView testTimeView = (TextView) viewMap
					.get(R.id.test_time_view);
			Button attentionButton = (Button) viewMap
					.get(R.id.attention_button);
			
			String cityName;
			// The ct value is preferred, and po is used when ct is empty.
			if (TextUtils.isEmpty(examDay.getCt())) {
				cityName = examDay.getPo();
			} else {
				cityName = examDay.getCt();
			}
			// When the subject's testing flag is 1, the title row shows the subject's test time in
			// the city view at size 20 instead of city and time.
			if (subject.getTesting()==1) {
				testTimeView.setVisibility(View.GONE);
				cityNameView.setText(subject.getTesttime());
				cityNameView.setTextSize(20);
				cityNameView.setVisibility(View.VISIBLE);
			}else {
				if (TextUtils.isEmpty(cityName)) {
					cityNameView.setVisibility(View.GONE);
				} else {
					cityNameView.setText(cityName);
					cityNameView.setVisibility(View.VISIBLE);
				}
				if (TextUtils.isEmpty(examDay.getTimestr())) {
					testTimeView.setVisibility(View.GONE);
				} else {
					testTimeView.setText(examDay.getTimestr());
					testTimeView.setVisibility(View.VISIBLE);
				}
			}
			
			// Keeping the button unfocusable lets the list row still receive item clicks, which a
			// focusable child would otherwise take.
			attentionButton.setFocusable(false);
			// The button is shown only when testing is 0, with the unsubscribe look for a day
			// already reminded (remine 1); INVISIBLE keeps its space in the layout.
			if (subject.getTesting()==0) {
				if (examDay.getRemine() == 1) {
					attentionButton
							.setBackgroundResource(R.drawable.buttonunsubscribe_seletor);
				} else {
					attentionButton
							.setBackgroundResource(R.drawable.buttonsubscribe_seletor);
				}
				attentionButton.setVisibility(View.VISIBLE);
			} else {
				attentionButton.setVisibility(View.INVISIBLE);
			}
			// Set on every bind so that a recycled row acts on its current ExamDay, not the one it
			// showed before.
			attentionButton.setOnClickListener(new MyCheckListener(examDay));
		}
	}

	private void initExamStepViews(SparseArray<View> viewMap, TypeModel model) {
		Step step = (Step) model.getObj();
		if (step != null) {
			TextView testSetpView = (TextView) viewMap
					.get(R.id.test_setp_view);
			if (TextUtils.isEmpty(step.getName())) {
				testSetpView.setVisibility(View.GONE);
			} else {
				testSetpView.setText(step.getName());
				testSetpView.setVisibility(View.VISIBLE);
			}

			TextView testStatusView = (TextView) viewMap
					.get(R.id.test_status_view);
			if (TextUtils.isEmpty(step.getTimestr())) {
				testStatusView.setVisibility(View.GONE);
			} else {
				testStatusView.setText(step.getTimestr());
				testStatusView.setVisibility(View.VISIBLE);
			}

			ImageView imageLabel = (ImageView) viewMap.get(R.id.image_label);
			// Status values 0, 1 and 2 map to the coming, processing and finished icons.
			if (step.getStatus() == 0) {
				imageLabel.setImageResource(R.drawable.statuscoming);
			} else if (step.getStatus() == 1) {
				imageLabel.setImageResource(R.drawable.statusprocessing);
			} else if (step.getStatus() == 2) {
				imageLabel.setImageResource(R.drawable.statusfinished);
			}
			View view = viewMap.get(R.id.bottom_line_view);
			// When the model says not to show the divider, it is hidden but keeps its space.
			if (!model.isShowDirver()) {
				view.setVisibility(View.INVISIBLE);
			}else {
				view.setVisibility(View.VISIBLE);
			}
		}
	}
	
	 /**
	  * Holds the ExamDay of the row it was bound to.
	  */
	 private class MyCheckListener implements View.OnClickListener {

			private ExamDay examDay;

			private MyCheckListener(ExamDay examDay) {
				this.examDay = examDay;
			}

			@Override
			public void onClick(View v) {
				// Removing a reminder asks first: OK dismisses the dialog and then sends the
				// remove request with the day's tid and id, and Cancel only dismisses. Adding a
				// reminder is sent at once.
				if (examDay.getRemine()==1) {
					confrimDialog.setMessage(R.string.attention_alert_1)
							.setOkClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									confrimDialog.dismiss();
									AppRequest.StartRemoveRemindRequest(activity,
											null, activity, examDay.getTid(), examDay.getId());
								}
							}).setCancelClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									confrimDialog.dismiss();
								}
							}).show();
				}else {
					AppRequest.StartAddRemindRequest(activity, null, activity,
							examDay.getTid(), examDay.getId());
				}
			}
		}

}
