/*
 * Shows one exam day: a header with place, time and a subscribe toggle, and an expandable list of
 * the day's steps whose sub-items open web pages. The day comes in the "data" extra. The optional
 * "testing" extra controls whether the toggle is shown, and the optional "step" extra decides
 * which groups start expanded. Tapping the toggle adds a reminder at once or removes one after
 * confirmation. The network callback then updates the day's reminder flag and the button, and for
 * adds also the local exam table. It also broadcasts a refresh and sets the day as the activity
 * result.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.model.Step;
import com.BellaDor.ExamHelper.model.Submenu;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.adapter.ExamDaysInfoAdapter;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.dialog.CommonDialog;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.util.List;

/**
 * 显示考试日期信息
 */
public class ExamDaysActivity extends BaseActivity
{
	@ViewInject(R.id.left_buttonview)
	private Button leftButton;

	@ViewInject(R.id.center_view)
	private TextView centerTextView;

	@ViewInject(R.id.right_buttonview)
	private Button rightButton;

	@ViewInject(R.id.ecpandable)
	private ExpandableListView expandableListView;

	private ExamDay examDay;

	/**
	 * Set by connectFail and cleared before each toggle request, so connnectFinish can tell a
	 * failed reply from a successful one.
	 */
	private boolean requestFailed; // 服务器返回错误码

	private ConfrimDialog confrimDialog;
	
	private Button attentionButton;
	
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_days_info_layout);
		ViewUtils.inject(this);
		centerTextView.setText(R.string.exam_info_title);
		leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.INVISIBLE);
		examDay = getIntent().getParcelableExtra("data");
		// A non-zero value hides the subscribe button in the header.
		int testing = getIntent().getIntExtra("testing", 0); 
		Step selectStep = getIntent().getParcelableExtra("step");
		List<Step> stepList = examDay.getSteps();
		initHeadView(examDay, testing);
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
				{

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id)
					{
						ExamDaysInfoAdapter adapter = (ExamDaysInfoAdapter) parent
								.getExpandableListAdapter();
						Submenu submenu = (Submenu) adapter.getChild(groupPosition,
								childPosition);
						if (submenu != null) {
							Intent it = new Intent(ExamDaysActivity.this,
									MyWebActivity.class);
							// The page URL is built from the exam's tid, the day's id and the
							// submenu key, in that order, through the format string.
							it.putExtra("url", String.format(
									Value.EXAM_DAY_STEP_SUBMENU_URL,
									examDay.getTid(), examDay.getId(),
									submenu.getKey()));
							it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(it);
						}
						// Returning false leaves the click unconsumed by this listener.
						return false;
					}
				});
		if (stepList != null) {
			int index = 0;
			ExamDaysInfoAdapter examDaysInfoAdapter = new ExamDaysInfoAdapter(
					this, examDay.getSteps());
			expandableListView.setAdapter(examDaysInfoAdapter);
			if (selectStep != null) {
				// indexOf returns -1 when the step is not in the list, which makes every group
				// expand in the loop below.
				index = stepList.indexOf(selectStep);
			}
			expandableListView.setSelection(index);
			int count = examDaysInfoAdapter.getGroupCount();
			for (int i = 0; i < count; i++)
			{
				// Groups from index onward are expanded and earlier ones stay collapsed. For
				// example, with five groups and index 2, groups 2, 3 and 4 open.
				if (i >= index) {
					expandableListView.expandGroup(i);
				}
			}
		}
		confrimDialog = new ConfrimDialog(this);
		dbUtils = DbUtils.create(new ExamDaoConfig(getApplicationContext()));
	}
	
	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg)
	{
		super.connnectFinish(cmd, code, o, msg);
		// The loading dialog is dismissed on every reply, whether it succeeded or failed.
		CommonDialog.dismissLoading();
		// 8: remove reminder, 7: add reminder
		if (!requestFailed && cmd == 8) {
			// A successful remove clears the flag and switches the button back to the subscribe
			// look. Only the add branch writes the local exam table.
			examDay.setRemine(0);
			attentionButton.setBackgroundResource(R.drawable.buttonsubscribe_seletor);
		} else if (!requestFailed && cmd == 7) {
			examDay.setRemine(1);
			attentionButton.setBackgroundResource(R.drawable.buttonunsubscribe_seletor);
			// Marks the exam row in the local database with attention "1".
			updateExamDb("1");
		}
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		// The refresh broadcast and the result are sent after a failed reply as well, so the
		// caller receives the day's current reminder flag.
		sendBroadcast(new Intent("com.elberio.app.home_activity_refersh_action"));
		Intent data = new Intent();
		data.putExtra("examDay", examDay);
		setResult(RESULT_OK, data);
	}

	/** 服务器返回错误码时先到这里，随后的 connnectFinish 不改订阅状态 */
	@Override
	public void connectFail(int cmd, HttpException e, String msg)
	{
		super.connectFail(cmd, e, msg);
		requestFailed = true;
	}

	@OnClick(R.id.left_buttonview)
	public void back(View view)
	{
		this.finish();
	}

	private void initHeadView(ExamDay examDay, int testing)
	{
		TextView cityNameView = (TextView) findViewById(R.id.city_name_view);
		TextView testTimeView = (TextView) findViewById(R.id.test_time_view);
		attentionButton = (Button) findViewById(R.id.attention_button);
		String cityName;
		// The city name falls back to getPo when getCt is empty, and the city line is hidden if
		// both are empty.
		if (TextUtils.isEmpty(examDay.getCt())) {
			cityName = examDay.getPo();
		} else {
			cityName = examDay.getCt();
		}
		if (TextUtils.isEmpty(cityName)) {
			cityNameView.setVisibility(View.GONE);
		} else {
			cityNameView.setText(cityName);
		}
		if (TextUtils.isEmpty(examDay.getTimestr())) {
			testTimeView.setVisibility(View.GONE);
		} else {
			testTimeView.setText(examDay.getTimestr());
		}
		// Only testing 0 shows the button, and its look follows the current reminder flag.
		if (testing == 0) {
			if (examDay.getRemine() == 1) {
				attentionButton.setBackgroundResource(R.drawable.buttonunsubscribe_seletor);
			} else {
				attentionButton.setBackgroundResource(R.drawable.buttonsubscribe_seletor);
			}
			attentionButton.setVisibility(View.VISIBLE);
		} else {
			attentionButton.setVisibility(View.INVISIBLE);
		}
		attentionButton.setOnClickListener(new MyCheckListener());
	}

	private class MyCheckListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Reset before each request so that a failure from an earlier attempt does not block
			// this one's state update.
			requestFailed = false;
			// Removing a reminder asks for confirmation first, while adding one is sent at once.
			if (examDay.getRemine() == 1) {
				confrimDialog
						.setMessage(R.string.attention_alert_1)
						.setOkClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								confrimDialog.dismiss();
								AppRequest.StartRemoveRemindRequest(
										ExamDaysActivity.this, null,
										ExamDaysActivity.this,
										examDay.getTid(), examDay.getId());
							}
						})
						.setCancelClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								confrimDialog.dismiss();
							}
						}).show();
			} else {
				AppRequest.StartAddRemindRequest(ExamDaysActivity.this, null,
						ExamDaysActivity.this, examDay.getTid(), examDay.getId());
			}
		}

	}
	
	private void updateExamDb(String attention) {
		Exam exam = new Exam();
		exam.setAttention(attention);
		try
		{
			// Updates only the attention column of rows whose _id equals the day's tid; the Exam
			// object just carries the new value. A DbException is printed and dropped, so the
			// on-screen state stays changed even if the write fails.
			dbUtils
			.update(exam,
					WhereBuilder.b("_id",
							"=", examDay.getTid()), "attention");
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

}
