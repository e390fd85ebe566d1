/*
 * Settings screen that shows the signed-in username and the app version, opens SimpleText2Activity
 * or SuggestionActivity from its table rows and handles logging out. The exit button and back key
 * both show a confirmation dialog that sends command 1012; on a success code the handler stops
 * TimerService, clears cached data, deletes the local database and ends the process.
 */
package com.elberio.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.elberio.model.receive.Result;
import com.elberio.util.TimerService;

/**
 * 设置
 *
 */
public class Layout4Activity extends BaseActivity {
	private Context context;
	private TableRow row_0, row_1, row_2;
	/**
	 * Shared by all three rows and the exit button; row_2 has no case here, so its clicks do
	 * nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.row_0:
				intent.setClass(context, SimpleText2Activity.class);
				startActivity(intent);
				break;
			case R.id.row_1:
				intent.setClass(context, SuggestionActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_exit:
				showExit();
				break;
			}
		}
	};
	private Button btn_exit;
	private TextView tv_phone, tv_version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_3);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initHandler();
		initValues();
	}

	@Override
	protected void initHandler() {
		App.handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1012:
					switch (result.getCode()) {
					case 0:
						// Closed here because the return below skips the closeProgress at the end
						// of the handler.
						closeProgress();

						// 清理数据并结束service
						Intent intent = new Intent(context, TimerService.class);
						stopService(intent);
						clear();// 清除缓存的数据

						// 删除数据库
						deleteDatabase("Kao.db");

						finish();
						// Ends the whole process, not just this activity, after the service, cache
						// and database are cleared.
						System.exit(0);
						return;
					default:
						showToast(result.getMsg());
						break;
					}
					break;
				default:
					break;
				}
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void doBack() {
	}

	@Override
	protected void doNext() {
	}

	@Override
	protected void doClear() {
	}

	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("设置");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.GONE);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(App.user.getUsername());
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("软件版本" + "V" + getAppVersionName());

		row_0 = (TableRow) findViewById(R.id.row_0);
		row_1 = (TableRow) findViewById(R.id.row_1);
		row_2 = (TableRow) findViewById(R.id.row_2);
		row_0.setOnClickListener(onClickListener);
		row_1.setOnClickListener(onClickListener);
		row_2.setOnClickListener(onClickListener);
		// The third row is wired up but hidden.
		row_2.setVisibility(View.GONE);

		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(onClickListener);
	}

	@Override
	protected void initValues() {
	}

	/**
	 * Returns null when the version name is empty or the lookup throws, so the label then reads
	 * "V" followed by "null".
	 */
	public String getAppVersionName() {
		String VersionName = null;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);

			String versionName = pi.versionName;

			if (versionName != null && versionName.length() > 0) {
				VersionName = versionName;
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return VersionName;
	}

	/**
	 * 退出
	 */
	@Override
	public void showExit() {
		new AlertDialog.Builder(this).setTitle("需要退出吗？")
				.setIcon(android.R.drawable.ic_menu_help).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startCommand(1012);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}
}
