/*
 * Splash screen that runs a chain of startup steps. It may wipe app data when the stored version
 * marker is below "2.4", sends an activation request, then runs a version check whose command 1
 * result either offers an update or moves on to autoLogin. A login response (command 2) stores the
 * returned user and starts the command 18 request, and that response, or a failure of command 2 or
 * 18, ends in toHome. toHome waits two seconds, opens the guide or home screen, finishes, and may
 * show an advert picture. When launched with the "request" extra set to false, the screen instead
 * shows the version name and closes on tap.
 */
package com.BellaDor.ExamHelper.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.BellaDor.ExamHelper.common.DataCleanManager;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.AdvertPic;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.service.DownloadService;
import com.BellaDor.ExamHelper.service.MainService;
import com.BellaDor.ExamHelper.ui.guide.GuideActivity;
import com.BellaDor.ExamHelper.ui.view.ShowFloatWindow;
import com.BellaDor.ExamHelper.utils.DeviceUtils;
import com.elberio.app.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.dialog.CommonDialog;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.system.DeviceInfo;
import com.ralvarex.system.SystemUtils;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;

public class LoadActivity extends BaseActivity {

	@ViewInject(R.id.load_back_view)
	private ViewGroup loadBackView;
	@ViewInject(R.id.load_progressbar)
	private ProgressBar loadProgressbar;
	@ViewInject(R.id.version_code_view)
	private TextView versinCodeView;
	@ViewInject(R.id.bottom_text)
	private TextView bottomText;

	/**
	 * Hidden by default and shown only when the JPUSH_CHANNEL metadata is "qihu360" and the remote
	 * config value "360_flag" is "true".
	 */
	@ViewInject(R.id.qihu360_iv)
	private ImageView qihu360_iv;

	/**
	 * Created in onCreate before any request is sent, so autoLogin, the login callback and
	 * showAdvertPic can all use it.
	 */
	private DbUtils dbUtils;

	// 保存增量的一些参数
	private SharedPreferencesUtils<Object> utils;
	/**
	 * Push type from the launching intent, read in onNewIntent and passed on to HomeActivity; it
	 * is null on a normal launch.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_layout);
		ViewUtils.inject(this);
		TCAgent.init(this);
		DeviceUtils.getScreenInfo(this);

		qihu360_iv.setVisibility(View.GONE);

		// Stays null when the package lookup fails, which skips the channel check below.
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 检测是否存在渠道标识
		if (appInfo != null && appInfo.metaData != null) {
			String msg = appInfo.metaData.getString("JPUSH_CHANNEL");
			LogUtils.d("CHANNEL = " + msg);
			String flag = MobclickAgent.getConfigParams(this, "360_flag");
			if ("qihu360".equals(msg) && "true".equals(flag)) {
				// 安全使用软件
				qihu360_iv.setVisibility(View.VISIBLE);
			}
		}
		// 旧版本覆盖安装时清除数据
		utils = SharedPreferencesUtils.getInstance(getApplicationContext(), "exam_helper_cache");
		String lastVersion = utils.getString(Value.Json_key.nowversion.name(), "");
		// The comparison is on strings, so an empty marker (fresh install) or "2.3" triggers the
		// wipe, and "2.4" or higher does not.
		if (TextUtils.isEmpty(lastVersion) || lastVersion.compareTo("2.4") < 0) {

			// 清除缓存
			DataCleanManager.cleanApplicationData(getApplicationContext());

			// The marker is written after the wipe so the wipe runs once per upgrade, and
			// firstRun=true sends toHome to the guide.
			utils.putString(Value.Json_key.nowversion.name(), "2.4");
			utils.putBoolean(Value.Json_key.firstRun.name(), true);
		}

		// App激活请求
		AppRequest.StartActiveRequest(null, getApplicationContext(), null);
		dbUtils = DbUtils.create(new ExamDaoConfig(getApplicationContext()));
		// Defaults to true, so a normal launch runs the request chain and only an explicit false
		// shows the static version screen.
		boolean request = getIntent().getBooleanExtra("request", true);
		if (request) {
			loadProgressbar.setVisibility(View.VISIBLE);
			versinCodeView.setVisibility(View.GONE);
			bottomText.setVisibility(View.GONE);
			// Offline, the version check is skipped and autoLogin can fall back to a stored token.
			if (DeviceInfo.hasActiveNetwork(getApplicationContext())) {
				// 检测升级
				AppRequest.StartCheckVersionRequest(this, null, this);
			} else {
				autoLogin();
			}
			// With no click listener, tapping cannot close the splash while the chain runs.
			loadBackView.setOnClickListener(null);
		} else {
			loadProgressbar.setVisibility(View.GONE);
			versinCodeView.setVisibility(View.VISIBLE);
			bottomText.setVisibility(View.VISIBLE);
			String versionName = SystemUtils.getVersionName(getPackageName(), this);
			versinCodeView.setText(getString(R.string.version_code, versionName));
			loadBackView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		startService(new Intent(this, MainService.class));

		// Passing the launch intent through onNewIntent reads the "type" extra both on first
		// launch and on later deliveries.
		onNewIntent(getIntent());
	}

	@Override
	public void preparUISendRequest() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the page-end and pause calls in onPause so each visit is counted as one page
		// session.
		StatisticsUtils.onPageStart(LoadActivity.this, "LoadActivity");
		StatisticsUtils.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(LoadActivity.this, "LoadActivity");
		StatisticsUtils.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		type = intent.getStringExtra("type");
		if (!TextUtils.isEmpty(type)) {
			StatisticsUtils.onEvent(this, "ViewPush");// 统计系统推送进入
		}

	}

	@Override
	public void connnectFinish(int cmd, int code, Object data, String msg) {
		super.connnectFinish(cmd, code, data, msg);
		// A non-empty download URL opens the update dialog, and a null or empty result continues
		// straight to login.
		if (cmd == 1) {
			if (data != null) {
				String downloadUrl = (String) data;
				if (!TextUtils.isEmpty(downloadUrl)) {
					alertUpdateNewVersion(getString(R.string.update_alert), (String) data);
				} else {
					autoLogin();
				}
			} else {
				autoLogin();
			}
		} else if (cmd == 2) {
			// All stored users are replaced by the returned one, so autoLogin's findFirst later
			// returns only this user; a DbException is logged and the chain still continues.
			if (data != null) {
				User u = (User) data;
				try {
					application.setLoginUser(u, false);
					dbUtils.deleteAll(User.class);
					dbUtils.save(u);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			AppRequest.StartGetNewsCountRequest(this, null, this);

		} else if (cmd == 18) {
			toHome();
		}
	}

	@Override
	public void connectFail(int cmd, HttpException e, String msg) {
		super.connectFail(cmd, e, msg);
		// A failed version check still tries to log in, and a failed login or command 18 request
		// goes home without a fresh login.
		if (cmd == 1) {
			autoLogin();
		} else if (cmd == 2 || cmd == 18) {
			toHome();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonDialog.dismissLoading();
	}

	/**
	 * The dialog is posted to the UI thread because Android dialogs must be shown from it. OK
	 * downloads the APK to exam_helper/exam.apk on external storage and finishes without logging
	 * in; Cancel goes on to autoLogin.
	 */
	private void alertUpdateNewVersion(final String newVersionContent, final String url) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CommonDialog.messageDialogOKCancel(LoadActivity.this, newVersionContent, R.string.alert_title,
						R.string.ok_label, R.string.cancel_label, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Intent it = new Intent(LoadActivity.this, DownloadService.class);
								it.putExtra("url", url);
								it.putExtra("filePath",
										Environment.getExternalStorageDirectory() + "/exam_helper/exam.apk");
								startService(it);
								finish();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.cancel();
								autoLogin();
							}
						});

			}
		});
	}

	/**
	 * The most recent user is chosen by lasttime, descending. When offline with a token, that user
	 * is set locally and the app goes home. When online, or without a token, a login request is
	 * sent, and its command 2 response continues the chain. With no stored user, the app goes home
	 * as a guest.
	 */
	private void autoLogin() {
		try {
			User user = dbUtils.findFirst(Selector.from(User.class).orderBy("lasttime", true));
			if (user != null) {
				if (!TextUtils.isEmpty(user.getToken()) && !DeviceInfo.hasActiveNetwork(getApplicationContext())) {
					application.setLoginUser(user, false);
					toHome();
				} else {
					AppRequest.StartLoginRequest(this, null, this, user);
				}
			} else {
				toHome();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Handler binds to the calling thread's looper and delays navigation by 2000 ms, keeping
	 * the splash visible.
	 */
	private void toHome() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// A missing firstRun key counts as a first run; the guide opens with canBack=false
				// and no transition animation.
				if (utils.getBoolean(Value.Json_key.firstRun.name(), true)) {
					Intent it = new Intent(LoadActivity.this, GuideActivity.class);
					it.putExtra("canBack", false);
					startActivity(it);
					overridePendingTransition(0, 0);
				} else {
					Intent it = new Intent(LoadActivity.this, HomeActivity.class);
					it.putExtra("type", type);
					startActivity(it);
				}
				finish();
				// This runs after finish() so the floating window is shown over the screen just
				// started.
				showAdvertPic();
			}
		}, 2000);
	}

	/**
	 * Picks the first advert whose active window contains the current time in milliseconds. For
	 * example, btime 1000 and etime 5000 with now 3000 matches, while now 5000 does not, because
	 * both bounds are strict. The window appears only when a local image path is set.
	 */
	private void showAdvertPic() {
		AdvertPic advertPic = null;
		try {
			long time = System.currentTimeMillis();
			advertPic = dbUtils.findFirst(Selector.from(AdvertPic.class).where("btime", "<", time).and("etime", ">", time));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (advertPic != null && !TextUtils.isEmpty(advertPic.locPath)) {
			ShowFloatWindow showFloatWindow = new ShowFloatWindow(this, advertPic.locPath, advertPic.link);
			showFloatWindow.show();
		}
	}
}
