/*
 * Screen for subscribing to, or unsubscribing from, the reminder for one exam date. A background
 * task reads the cached exam JSON for examId and parses the province list and the test id from it.
 * The user then picks a province, a city if that province has counties, and an exam date; each
 * pick resets the later choices and hides the action button. The button's label follows the date's
 * remind flag (1 subscribed, 0 not). A tap sends an add request, or a remove request after
 * confirmation. connectFail raises a flag before connnectFinish, which updates the flag only on
 * success, broadcasts a refresh and finishes.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ExamCity;
import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.adapter.ExamRemindSelectAdapter;
import com.BellaDor.ExamHelper.ui.view.AlertWindow;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.BellaDor.ExamHelper.ui.view.UIUtils;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.dialog.CommonDialog;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择考期和地点
 *
 */
public class AddRemindV2Activity extends BaseActivity {
	
	@ViewInject(R.id.center_view)
	private TextView centerTextView;

	@ViewInject(R.id.left_buttonview)
	private Button leftButton;

	@ViewInject(R.id.right_buttonview)
	private Button rightButton;
	
	// 省/直辖市显示控件
	@ViewInject(R.id.province_rl)
	private RelativeLayout province_rl;
	@ViewInject(R.id.exam_province_select)
	private TextView exam_province_select;
	@ViewInject(R.id.exam_province_selected)
	private TextView exam_province_selected;
	
	// 市/地区显示控件
	@ViewInject(R.id.city_rl)
	private RelativeLayout city_rl;
	@ViewInject(R.id.exam_city_select)
	private TextView exam_city_select;
	@ViewInject(R.id.exam_city_selected)
	private TextView exam_city_selected;
	
	// 考期显示控件
	@ViewInject(R.id.exam_day_rl)
	private RelativeLayout exam_day_rl;
	@ViewInject(R.id.exam_day_select)
	private TextView exam_day_select;
	@ViewInject(R.id.exam_day_selected)
	private TextView exam_day_selected;
	
	// 按钮
	@ViewInject(R.id.add_remind_button)
	private Button add_remind_button;
	
	private long testId;//试id
	private long examId;//考试Id
	
	/**
	 * Created once and reused for every unsubscribe confirmation.
	 */
	private ConfrimDialog confrimDialog;
	
	private ExamCity examProvince; // 省/直辖市
	private ExamCity examCity; // 市/地区
	private ExamDay examDay; // 考期
	private boolean requestFailed; // 服务器返回错误码
	private List<ExamCity> examList; // 省直辖市集合
	private List<ExamDay> examDays; // 考期集合
	
	private ZdfJson zdfJson;
	
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_remind_v2_layout);
		ViewUtils.inject(this);
		confrimDialog = new ConfrimDialog(this);
		dbUtils = DbUtils.create(new ExamDaoConfig(getApplicationContext()));
		
		leftButton.setBackgroundResource(R.drawable.button_back);
		rightButton.setVisibility(View.GONE);
		
		centerTextView.setText("选择考期");
		
		add_remind_button.setVisibility(View.GONE);
		
		// Picks the cache key; for example, examId 12 reads "exam_info_cache_12", and a missing
		// extra gives key "exam_info_cache_0".
		examId = this.getIntent().getLongExtra("examId", 0);

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Runs on the UI thread before the background read; onPostExecute later cancels
				// the waiting dialog whether or not parsing succeeded.
				AddRemindV2Activity.this.preparUISendRequest();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Any failure is caught, which leaves examList null and testId 0; the province
				// window then opens on a null list and item taps are ignored by the null check.
				try {
					zdfJson = CommmonMethod.praseLocalCacheJsonData(
							getApplicationContext(), String.format("exam_info_cache_%d", examId));
					if (zdfJson == null) {
						LogUtils.e("读取缓存数据出错 null !!");
					} else {
						JSONObject testJson = zdfJson.getJSONObject(Value.Json_key.test.name());
						if (testJson != null) {
							JSONArray sgs = null;
							try {
								sgs = testJson.getJSONArray(Value.Json_key.sgs.name());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							examList = CommmonMethod.parseExamCity(zdfJson, sgs);
							LogUtils.d("examList size " + examList.size());
							// The test's id is used by both the add and the remove reminder
							// requests.
							testId = testJson.optLong(Value.Json_key.id.name());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				cancelWattingDialog();
			}

		}.execute();
		
		/**点击省显示框*/
		province_rl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UIUtils.showAlertWindowWithList(AddRemindV2Activity.this, "省/直辖市",
						new ExamRemindSelectAdapter<ExamCity>(AddRemindV2Activity.this, examList), new AlertWindow.OnListItemClickListener() {
							public void onItemClick(View view, int position) {
								if (examList != null) {
									examProvince = examList.get(position);
									LogUtils.d("选择了省: " + examProvince.getName());
									exam_province_select.setVisibility(View.GONE);
									exam_province_selected.setVisibility(View.VISIBLE);
									exam_province_selected.setText(examProvince.getName());
									
									// The city row is shown only when the province has counties;
									// the exam-date click later uses city_rl.isShown() to decide
									// whether dates come from the city or from the province.
									List<ExamCity> citys = examProvince.getCountys();
									if (citys == null || citys.isEmpty()) {
										city_rl.setVisibility(View.GONE);
									} else {
										city_rl.setVisibility(View.VISIBLE);
									}
									
									// 重置已选的市/地区
									exam_city_select.setVisibility(View.VISIBLE);
									exam_city_selected.setVisibility(View.GONE);
									exam_city_selected.setText("");
									// examDay itself is kept, but hiding the button below stops it
									// from being submitted until a new date is chosen.
									examCity = null;
									
									// 重置已选的考期
									exam_day_select.setVisibility(View.VISIBLE);
									exam_day_selected.setVisibility(View.GONE);
									exam_day_selected.setText("");
									examDays = null;
									
									add_remind_button.setVisibility(View.GONE);
									UIUtils.dismissAlertWindow();
								}
							}
						});
			}
		});
		
		city_rl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (examProvince == null) {
					Toast.makeText(AddRemindV2Activity.this, "请选择省/直辖市", Toast.LENGTH_LONG).show();
				} else {
					// Final so the item listener reads the same list the adapter was built from.
					final List<ExamCity> citys = examProvince.getCountys();
					UIUtils.showAlertWindowWithList(AddRemindV2Activity.this, "市/地区",
							new ExamRemindSelectAdapter<ExamCity>(AddRemindV2Activity.this, citys), new AlertWindow.OnListItemClickListener() {
								public void onItemClick(View view, int position) {
									if (citys != null) {
										examCity = citys.get(position);
										LogUtils.d("选择了城市: " + examCity.getName());
										exam_city_select.setVisibility(View.GONE);
										exam_city_selected.setVisibility(View.VISIBLE);
										exam_city_selected.setText(examCity.getName());
										
										// 重置已选的考期
										exam_day_select.setVisibility(View.VISIBLE);
										exam_day_selected.setVisibility(View.GONE);
										exam_day_selected.setText("");
										examDays = null;
										
										add_remind_button.setVisibility(View.GONE);
										UIUtils.dismissAlertWindow();
									}
								}
							});
				}
			}
		});
		
		exam_day_rl.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (examProvince == null) {
					Toast.makeText(AddRemindV2Activity.this, "请选择省/直辖市", Toast.LENGTH_LONG).show();
				} else if (city_rl.isShown() && examCity == null) {
					Toast.makeText(AddRemindV2Activity.this, "请选择市/地区", Toast.LENGTH_LONG).show();
				} else {
					if (city_rl.isShown()) {
						examDays = examCity.getExamDays();
					} else {
						examDays = examProvince.getExamDays();
					}
					
					UIUtils.showAlertWindowWithList(AddRemindV2Activity.this, "考期",
							new ExamRemindSelectAdapter<ExamDay>(AddRemindV2Activity.this, examDays), new AlertWindow.OnListItemClickListener() {
								public void onItemClick(View view, int position) {
									if (examDays != null) {
										examDay = examDays.get(position);
										LogUtils.d("选择了考期: " + examDay.getTimestr());
										exam_day_select.setVisibility(View.GONE);
										exam_day_selected.setVisibility(View.VISIBLE);
										exam_day_selected.setText(examDay.getTimestr());
										
										// Remind 1 shows the subscribed label and 0 the subscribe
										// label; any other value leaves the button hidden.
										if (1 == examDay.getRemine()) {
											add_remind_button.setText("已订阅");
											add_remind_button.setVisibility(View.VISIBLE);
										} else if (examDay.getRemine() == 0) {
											add_remind_button.setText("订阅考期");
											add_remind_button.setVisibility(View.VISIBLE);
										}
										UIUtils.dismissAlertWindow();
									}
								}
							});
				}
			}
		});
		
		add_remind_button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cleared before each request so that a failure from an earlier request does not
				// mark this one as failed; connectFail sets it back to true.
				requestFailed = false;
				// An existing subscription needs confirmation before the remove request; an add is
				// sent straight away.
				if (examDay.getRemine() == 1) {
					confrimDialog.setMessage(R.string.attention_alert_1)
					.setOkClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							confrimDialog.dismiss();
							AppRequest.StartRemoveRemindRequest(AddRemindV2Activity.this, null,
									AddRemindV2Activity.this, testId, examDay.getId());
						}
					}).setCancelClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							confrimDialog.dismiss();
						}
					}).show();
				} else {
					AppRequest.StartAddRemindRequest(AddRemindV2Activity.this, null,
							AddRemindV2Activity.this, testId, examDay.getId());
				}
			}
		});
	}
	
	/**点击返回后退出界面*/
	@OnClick(R.id.left_buttonview)
	public void back(View view) {
		// Leaves without setting a result or sending the refresh broadcast.
		finish();
	}
	
	@Override
	public void connnectFinish(int action, int code, Object o, String error) {
		super.connnectFinish(action, code, o, error);
		// 7: 添加订阅, 8: 取消订阅
		if (!requestFailed && action == 7) {
			// Only the in-memory ExamDay is updated, and RESULT_OK tells the caller something
			// changed; action 8 does the same with flag 0.
			examDay.setRemine(1);
			LogUtils.d("添加订阅成功....");
			setResult(RESULT_OK);
			
		} else if (!requestFailed && action == 8) {
			examDay.setRemine(0);
			LogUtils.d("取消订阅成功....");
			setResult(RESULT_OK);
		}
		// The error, if any, is shown for every action, including after a failed subscription.
		if (!TextUtils.isEmpty(error)) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
		// The broadcast and finish run on every completion, success or failure, so the screen
		// always closes after a request.
		sendBroadcast(new Intent("com.elberio.app.home_activity_refersh_action"));
		finish();
	}
	
	/** 服务器返回错误码时先到这里，随后的 connnectFinish 不算订阅成功 */
	@Override
	public void connectFail(int action, HttpException e, String error) {
		super.connectFail(action, e, error);
		requestFailed = true;
	}
	
	/**
	 * 当前无可用网络时，关闭加载框
	 */
	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		// Only the loading dialog is closed; the screen stays open, so the user can tap again.
		CommonDialog.dismissLoading();
	}
}
