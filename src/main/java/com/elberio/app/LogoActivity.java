/*
 * Splash and startup screen: onCreate applies heap settings and starts a background tick counter
 * once per process. It also wipes settings and the database on the first run, ensures a database
 * copy when external storage is mounted, then sends command 1013. The handler compares the
 * returned client version and either offers an update or starts a two-second countdown. The
 * countdown logs in automatically with command 1001 when saved credentials exist, and otherwise
 * reveals the login/register panel. The static context lets LoginActivity finish this screen
 * later.
 */
package com.elberio.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.elberio.model.receive.Config;
import com.elberio.model.receive.Result;
import com.elberio.net.NetThread;
import com.elberio.util.DataBaseUtil;

import dalvik.system.VMRuntime;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends BaseActivity {

	/**
	 * 8 × 1024 × 1024 bytes, 8 MiB, passed as the minimum heap size in onCreate.
	 */
	private static final int CWJ_HEAP_SIZE = 8 * 1024 * 1024;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	private final String tag = "LogoActivity";

	/**
	 * Set once the tick task is scheduled, so a recreated splash does not start another one.
	 */
	private static boolean tickStarted = false;

	public static Context context;
	private View layout_login;
	private Button btn_login;
	private Button btn_register;
	private Animation alpha;

	/**
	 * Countdown length and tick interval in milliseconds for timer below: 2000 ms in all, onTick
	 * every 1000 ms.
	 */
	private final int times = 2 * 1000;
	private final int ticks = 1 * 1000;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published statically so LoginActivity can finish this splash once login succeeds.
		context = this;
		this.setContentView(R.layout.splash);

		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		// 载入设置
		load();
		initViews();

		// 首先开始计时
		if (!tickStarted) {
			// The static flag survives activity recreation within the process, so the Timer thread
			// with its endless loop is scheduled once.
			tickStarted = true;
			Timer timer = new Timer(); // run in different thread
			timer.schedule(new MyTask(), 0);
		}

		// 第一次启动时清除设置并删除已有的数据库
		SharedPreferences pre = getSharedPreferences("FirstRun", MODE_PRIVATE);
		boolean isFirstRun = pre.getBoolean("isFirstRun", true);
		// A missing key defaults to true, so a fresh install or a cleared FirstRun file enters
		// here; the flag is written false even if the wipe threw.
		if (isFirstRun) {
			try {
				DataBaseUtil dbUtil = new DataBaseUtil(this);
				boolean isDbExist = dbUtil.checkDataBase();
				clear();
				if (isDbExist) {
					deleteDatabase("Kao.db");
				}
			} catch (Exception e) {
				Log.w(tag, e.toString());
			}
			SharedPreferences.Editor editor = getSharedPreferences("FirstRun",
					MODE_PRIVATE).edit();
			editor.putBoolean("isFirstRun", false);
			editor.commit();
		}

		// The copy step runs after the first-run deletion and only when external storage is
		// mounted.
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			copyDataBaseToPhone();
		}

		// Handled by the 1013 case in initHandler; if checkNetwork finds no network, nothing is
		// sent and the no-network dialog decides what follows.
		this.startCommand(1013);
	}

	/**
	 * 清除第一次运行的标志
	 */
	protected void clearFirstRun(){
		// Removing every key makes isFirstRun default to true again, so the next onCreate repeats
		// the first-run wipe.
		this.getSharedPreferences("FirstRun", MODE_PRIVATE).edit().clear().commit();
	}

	private void copyDataBaseToPhone() {
		DataBaseUtil dbUtil = new DataBaseUtil(this);
		boolean isDbExist = dbUtil.checkDataBase();
		if (isDbExist) {
			Log.i("tag", "The database is exist.");
		} else { // 如果数据库文件不存在就 创建 再复制
			try {
				dbUtil.copyDataBase();
			} catch (IOException e) {
				// The IOException becomes an unchecked Error that nothing in onCreate catches, so
				// startup stops there.
				throw new Error("Error copying database");
			}
		}
	}
	@Override
	protected void initViews() {
		alpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		layout_login = this.findViewById(R.id.layout_login);
		btn_login = (Button) this.findViewById(R.id.btn_login);
		btn_register = (Button) this.findViewById(R.id.btn_register);
		btn_login.setOnClickListener(onClickListener);
		btn_register.setOnClickListener(onClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.initHandler();
		this.initValues();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back ends the whole process with System.exit, not just this screen.
			this.finish();
			System.exit(0);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void initHandler() {
		App.handler = new MyHandler(this) {
			public void handleMessage(Message msg) {
				// Unlike LoginActivity, the base handler runs before the switch.
				super.handleMessage(msg);
				switch (msg.what) {
				// Codes 99 and 100 skip the result lookup and reveal the login/register panel with
				// the fade animation.
				case 99:
				case 100:
					// 直接显示登录界面
					layout_login.setVisibility(View.VISIBLE);
					layout_login.startAnimation(alpha);
					break;
				default:

					Result result = (Result) App.hash.get("result");
					// A null result only closes the progress indicator.
					if (result == null) {
						closeProgress();
						break;
					}
					switch (msg.what) {
					case 1013:
						switch (result.getCode()) {
						case 0:
							// Example: server "2.0" against local "1.9" differs at the first part,
							// 2 > 1, giving 1 and an update dialog; "1.2" against "1.2.0" gives 0
							// and the countdown starts.
							Config config = (Config) App.hash.get("config");
							// Versions are compared part by part as integers, so "1.10" counts
							// as newer than "1.9". A non-numeric part throws
							// NumberFormatException.
							if (compareVersions(config.getClientVersion(), App.user.clientVersion) > 0) {
								// 更新
								if (config.getForce().equals("0")) {
									// A force value of "0" gives the skippable dialog; any other
									// value gives the dialog without a cancel button.
									showUpdate(config);
								} else {
									showForceUpdate(config);
								}
							} else {
								timer.start();// go to next
							}
							break;
						default:
							// On a failed 1013 result only a toast appears; the countdown is not
							// started and nothing here reveals the panel.
							LogoActivity.this.showToast(result.getMsg());
							break;
						}
						break;
					case 1001:
						switch (result.getCode()) {
						case 0:
							// Automatic login succeeded: App.user is saved and MainActivity
							// replaces this screen.
							save(App.user);
							doCallback(); // go to main
							break;
						// The isShown check keeps the fade animation from replaying when the panel
						// is already visible.
						case 4007:
							if(!layout_login.isShown()){
								layout_login.setVisibility(View.VISIBLE);
								layout_login.startAnimation(alpha);
							}
							break;
						default:
							LogoActivity.this.showToast(result.getMsg());
							break;
						}
						break;
					}
					closeProgress();
					break;
				}
			}
		};
	}

	@Override
	protected void initValues() {
		
	}

	/**
	 * Splits on dots and compares numerically part by part, treating a missing part as 0; returns
	 * 1 if a is newer, -1 if older, 0 if equal.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	
	private class MyTask extends TimerTask{ 
		 
		@Override 
		public void run() { 
		   // Runs forever on the Timer thread, bumping the shared App.tick about once per second;
		   // an interrupt is only printed and the loop goes on.
		   while(true){
			   	App.tick++;

			    // 172800 ticks at one per second is 48 hours; then EXIT_ACTION is broadcast and
			    // the loop ends.
			    if(App.tick > 172800){ //2 day.
			    	Intent intent = new Intent();
			    	intent.setAction(EXIT_ACTION);
			    	LogoActivity.this.sendBroadcast(intent);
			    	
			    	return;
			    }
		    	 
			    try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		   }
		}
	}
	
	
	/**
	 * 定时后登陆或注册
	 */
	CountDownTimer timer = new CountDownTimer(times, ticks) {
		@Override
		public void onTick(long millisUntilFinished) {
		}
		@Override
		public void onFinish() {
			// Reached after a current version check, a declined update, or the no-network skip;
			// automatic login needs all three saved fields non-empty, otherwise the panel appears.
			if(App.user.getUsername().length() > 0
					&& App.user.getPassword().length() > 0 
					&& App.user.getAppcookie().length() > 0){
				startCommand(1001);
			}else{
				layout_login.setVisibility(View.VISIBLE);
				layout_login.startAnimation(alpha);
			}
		}
	};

	@Override
	protected void doBack() {
	}

	@Override
	protected void doNext() {
	}

	@Override
	protected void doClear() {
	}


	private void doCallback(){
		Intent intent = new Intent();
		intent.setClass(context,MainActivity.class);
		this.startActivity(intent);

		// The splash finishes so back from MainActivity does not return here.
		this.finish();
	}

	//Click event
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_login:
				intent.setClass(context, LoginActivity.class);
				break;
			case R.id.btn_register:
				intent.setClass(context, RegisterActivity.class);
				break;
			default:
				break;
			}
			// The splash is not finished here, so it stays below the login screen until
			// LoginActivity finishes it after a successful login.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			LogoActivity.this.startActivity(intent);
		}
	};

	protected void showUpdate(final Config config){
		// Not cancelable: update opens config.getUrl() with a VIEW intent and closes the splash,
		// while cancel resumes the normal countdown.
		new AlertDialog.Builder(this)
				.setMessage(config.getChangeLog())
				.setIcon(android.R.drawable.ic_menu_help)
				.setCancelable(false)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri url = Uri.parse(config.getUrl());
						intent.setData(url);
						LogoActivity.this.startActivity(intent);

						LogoActivity.this.finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						timer.start();// go to next
					}
				}).show();
	}

	protected void showForceUpdate(final Config config) {
		// The single update button opens the URL and finishes the splash; there is no button to
		// continue without updating.
		new AlertDialog.Builder(this)
				.setMessage("软件需要更新后才能正常使用！")
				.setIcon(android.R.drawable.ic_menu_help)
				.setCancelable(false)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri url = Uri.parse(config.getUrl());
						intent.setData(url);
						LogoActivity.this.startActivity(intent);

						LogoActivity.this.finish();
					}
				}).show();
	}

	@Override
	protected void startCommand(int command) {
		// Each call reuses the NetThread instance from getInstance, sets its command and runs it
		// on a new Thread; without a network nothing is sent.
		if (checkNetwork(context)) {
			NetThread t = NetThread.getInstance();
			t.setCommand(command);
			Thread thread = new Thread(t);
			thread.start();
		}
	}

	@Override
	public boolean checkNetwork(final Context c) {
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) LogoActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without mobile data can return null here; it is treated as UNKNOWN so Wi-Fi
		// alone decides.
		NetworkInfo.State g = mobile != null ? mobile.getState() : NetworkInfo.State.UNKNOWN;
		NetworkInfo.State w = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		// Connecting counts as available, the same as connected.
		if (g == NetworkInfo.State.CONNECTED || g == NetworkInfo.State.CONNECTING) {
			result = true;
		} else if (w == NetworkInfo.State.CONNECTED || w == NetworkInfo.State.CONNECTING) {
			result = true;
		} else { // 没有可用的网络
			// The method returns false at once; the user's choice in this dialog decides how
			// startup continues.
			AlertDialog.Builder b = new AlertDialog.Builder(c)
					.setTitle("没有可用的网络")
					.setMessage("请开启GPRS或WIFI网络连接");
			b.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
					// Opens the wireless settings screen and ends the splash.
					c.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
					LogoActivity.this.finish();
				}
			}).setNeutralButton("跳  过", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// With no saved username the countdown runs and, finding empty credentials,
					// reveals the panel; otherwise MainActivity opens without a login request.
					if(App.user.getUsername().length() == 0){
						timer.start();
					}else{
						doCallback();
					}
				}
			}).create();
			b.show();
		}
		return result;
	}
}
