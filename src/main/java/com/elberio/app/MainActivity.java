/*
 * Tab host built on ActivityGroup: four radio buttons each load a child activity through the
 * LocalActivityManager and place its decor view in the container layout. A fifth page shows
 * ButtonsActivity for an Exam inside the first tab. Views, the manager and the selection are
 * static, so child pages can switch tabs, update the badge or open the exam page through static
 * methods. The tab index is kept in the saved state and reopened in onCreate, which also starts
 * TimerService each time.
 */
package com.elberio.app;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elberio.model.receive.Exam;
import com.elberio.util.TimerService;

public class MainActivity extends ActivityGroup {

	public static Context context;

	/**
	 * Page ids are the keys given to the LocalActivityManager; PAGE_4 is used only for the
	 * ButtonsActivity page.
	 */
	private final String PAGE_0 = "Layout0";//对应的是Layout1Activity
	private final String PAGE_1 = "Layout1";
	private final String PAGE_2 = "Layout2";
	private final String PAGE_3 = "Layout3";
	private static final String PAGE_4 = "Layout4";

	private static LinearLayout container;
	/**
	 * Id of the tab whose page is on screen; the click handler compares against it to avoid
	 * reloading tabs 1–3.
	 */
	private static int selectRadio = R.id.radio_0;
	private static TextView tv_tips;
	private static RadioButton[] radios = new RadioButton[4];
	private static LocalActivityManager manager;
	/**
	 * Current tab 0–3, written to and read back from the saved state.
	 */
	public static int index = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		context = this;

		if(savedInstanceState != null){
			// Read before initViews so the performClick there reopens the saved tab.
			index = savedInstanceState.getInt("index");
		}
		// 启动Service
		Intent timer = new Intent(context, TimerService.class);
		timer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(timer);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 在子界面里可以调用改变index，从而达到切换当前界面目的。
	 */
	public static void setSelection(int checkedId) {
		switch (checkedId) {
		case R.id.radio_0:
			MainActivity.index = 0;
			break;
		case R.id.radio_1:
			MainActivity.index = 1;
			break;
		case R.id.radio_2:
			MainActivity.index = 2;
			break;
		case R.id.radio_3:
			MainActivity.index = 3;
			break;
		}
		// An unknown id leaves index unchanged, so the current tab is clicked again; the click
		// runs through onClickListener and changeTo.
		radios[MainActivity.index].performClick();
	}

	private void initViews() {
		manager = getLocalActivityManager();
		container = (LinearLayout) this.findViewById(R.id.container);

		radios[0] = (RadioButton) this.findViewById(R.id.radio_0);
		radios[1] = (RadioButton) this.findViewById(R.id.radio_1);
		radios[2] = (RadioButton) this.findViewById(R.id.radio_2);
		radios[3] = (RadioButton) this.findViewById(R.id.radio_3);

		// The four slots are filled just above in tab order, so index 0–3 maps to its button.
		for (int i = 0; i < radios.length; i++) {
			radios[i].setOnClickListener(onClickListener);
		}
		// Opens the page for index through the click handler, the same path setSelection uses.
		radios[index].performClick();
		tv_tips = (TextView) this.findViewById(R.id.tv_tips);
	}

	public static void updateTips(String count) {
		// Null or "0" hides the badge; any other text, e.g. "3", is shown as it is.
		if (count != null && !count.equals("0")) {
			tv_tips.setVisibility(View.VISIBLE);
			tv_tips.setText(count);
		} else {
			tv_tips.setVisibility(View.GONE);
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tab 0 always reloads, even when selected, so a tap leaves the exam page, which also
			// counts as tab 0; tabs 1–3 reload only when not already selected.
			case R.id.radio_0:
				index = 0;
				changeTo(R.id.radio_0);
				break;
			case R.id.radio_1:
				index = 1;
				if (selectRadio != R.id.radio_1) {
					changeTo(R.id.radio_1);
				}
				break;
			case R.id.radio_2:
				index = 2;
				if (selectRadio != R.id.radio_2) {
					changeTo(R.id.radio_2);
				}
				break;
			case R.id.radio_3:
				index = 3;
				if (selectRadio != R.id.radio_3) {
					changeTo(R.id.radio_3);
				}
				break;
			default:
				break;
			}
		}
	};

	public void changeTo(int checkId) {
		// The selected tab turns white and the others grey, then the old page is removed before
		// the new decor view is added.
		selectRadio = checkId;
		for (int i = 0; i < radios.length; i++) {
			if (radios[i].getId() == checkId) {
				radios[i].setTextColor(Color.WHITE);
			} else {
				radios[i].setTextColor(Color.GRAY);
			}
		}

		switch (checkId) {
		case R.id.radio_0:
			container.removeAllViews();
			container.addView(manager.startActivity(PAGE_0,
					new Intent(context, Layout1Activity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		case R.id.radio_1:
			container.removeAllViews();
			container.addView(manager.startActivity(PAGE_1,
					new Intent(context, Layout2Activity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		case R.id.radio_2:
			container.removeAllViews();
			container.addView(manager.startActivity(PAGE_2,
					new Intent(context, Layout3Activity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		case R.id.radio_3:
			container.removeAllViews();
			container.addView(manager.startActivity(PAGE_3,
					new Intent(context, Layout4Activity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		}
	}


	/**
	 * 在第一个标签页中显示ButtonsActivity
	 */
	public static void changeToButtonsActivity(Exam exam) {
		// setChecked does not fire onClickListener, so changeTo is bypassed and the exam page
		// replaces the first page under the separate PAGE_4 id.
		selectRadio = R.id.radio_0;
		index = 0;
		radios[0].setChecked(true);
		for (int i = 0; i < radios.length; i++) {
			if (radios[i].getId() == selectRadio) {
				radios[i].setTextColor(Color.WHITE);
			} else {
				radios[i].setTextColor(Color.GRAY);
			}
		}
		container.removeAllViews();
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context,ButtonsActivity.class);
		intent.putExtra("exam",exam);
		container.addView(manager.startActivity(PAGE_4,intent).getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When App.curPage is "ButtonsActivity", back returns to the first tab instead of
			// asking to exit; back is consumed either way.
			if (App.curPage.equals("ButtonsActivity")) {
				setSelection(R.id.radio_0);
			} else {
				new AlertDialog.Builder(this)
						.setTitle("需要退出吗？")
						.setIcon(android.R.drawable.ic_menu_help)
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								MainActivity.this.finish();
								// Confirming exit ends the process after finishing the group.
								System.exit(0);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).show();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 栈恢复时会调用这里的方法
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, whose initViews has already opened the tab from the same bundle
		// value.
		index = savedInstanceState.getInt("index");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		outState.putInt("index", index);
	}
}
