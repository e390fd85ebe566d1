/*
 * A shared base for the app's screens, built on the map library's MapActivity. onCreate restores
 * the user and exam into App's static fields and registers an exit receiver, which onDestroy
 * unregisters. startCommand is the main route to the server: it checks the logged-in user and the
 * network, shows the progress dialog and runs the NetThread singleton with a command number.
 * Subclasses get the reply through App.handler and close the dialog with closeProgress. The class
 * also provides toasts, exit dialogs, saved-login preferences, unit and full-width conversions,
 * and clean-up of the current exam's local rows.
 */
package com.elberio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elberio.db.AdsHelper;
import com.elberio.db.BaseHelper;
import com.elberio.db.ExamButtonHelper;
import com.elberio.db.MyExamListHelper;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.User;
import com.elberio.net.NetThread;
import com.baidu.mapapi.MapActivity;

import java.text.SimpleDateFormat;

public abstract class BaseActivity extends MapActivity {
	protected Context context;
	protected App app;
	protected BaseHelper baseHelper;
	/**
	 * The one progress dialog for this screen, or null when none has been built. showProgress
	 * creates it lazily and closeProgress cancels it and resets it to null.
	 */
	protected Dialog dialog;
	protected Toast toast;
	private TextView tv = null;
	protected TextView tv_head;
	protected ImageButton btn_leftTop;
	protected Button btn_rightTop;
	/**
	 * The action string for the exit broadcast. Every subclass registers for it in onCreate, so
	 * one broadcast with this action reaches every live screen.
	 */
	protected String EXIT_ACTION = "48*3600";
	
	/**
	 * Lifecycle hooks for subclasses. BaseActivity never calls them itself; BindActivity, for
	 * example, calls initViews from onCreate, initHandler and initValues from onResume, and doNext
	 * from its OK button.
	 */
	protected abstract void doBack();
	protected abstract void doNext();
	protected abstract void doClear();
	protected abstract void initHandler();
	protected abstract void initViews();
	protected abstract void initValues();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (App) getApplication();
		
		if (savedInstanceState != null) {
			//恢复保存的用户信息与考试信息
			App.user = (User) savedInstanceState.getParcelable("user");
			App.exam = (Exam) savedInstanceState.getParcelable("exam");
			//如果需要更新user对象则必须在user对象恢复后重新将其put(更新)到hash表(hash表中存放的是对象引用，上面恢复了user
			//对象，实际上引用已经不再指向该对象了)
			App.hash.put("user", App.user);
		}
		// 初始化时间值
		App.tick = 0;
		
		// Broadcast for exit
		IntentFilter filter = new IntentFilter();  
	    // Registering here, and unregistering in onDestroy, keeps exactly one receiver per live
	    // instance; an unpaired registration would leak the receiver.
	    filter.addAction(EXIT_ACTION);   
	    registerReceiver(broadcastReceiver, filter); 
	}
	
	/**
	 * On the exit broadcast, finishes this screen and then ends the whole process with
	 * System.exit.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  
	    @Override  
	    public void onReceive(Context context, Intent intent) { 
	    	finish();
	    	System.exit(0);
	    }   
	}; 
	
	@Override  
    protected void onDestroy() {  
        // Pairs with the registerReceiver call in onCreate, which always runs.
        super.onDestroy();   
        unregisterReceiver(broadcastReceiver);
    }  
	
	/**
	 * Required by MapActivity; returning false reports that no route is shown.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the same keys that onSaveInstanceState writes, so a round trip brings back both
		// App.user and App.exam.
		App.user = (User) savedInstanceState.getParcelable("user");
		App.exam = (Exam) savedInstanceState.getParcelable("exam");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the static user and exam across a process restart, because static fields are lost
		// when the process dies.
		outState.putParcelable("user", App.user);
		outState.putParcelable("exam", App.exam);
	}
	
	/**
	 * Reuses the existing dialog when one exists and shows it only if it is hidden, so repeated
	 * calls never stack dialogs. The dialog cannot be cancelled by back or an outside touch.
	 */
	protected void showProgress() {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.Theme_TransparentDialog);
			dialog.setContentView(new ProgressBar(context));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else {
			if (!isShowing()) {
				dialog.show();
			}
		}
	}
	
	protected void closeProgress() {
		if (dialog != null) {
			// Cancelling and dropping the reference means the next showProgress builds a fresh
			// dialog.
			dialog.cancel();
			dialog = null;
		}
	}
	
	protected boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		} else {
			return false;
		}
	}
	
	/**
	 * Must run after setContentView, because it looks up the title bar views in the current
	 * layout; the top-left button simply finishes the screen.
	 */
	protected void initHead() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		btn_leftTop = (ImageButton) findViewById(R.id.btn_leftTop);
		btn_leftTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_rightTop = (Button) findViewById(R.id.btn_rightTop);
	}
	
	/****************************************************************************
	 *  Description: Show a centered toast with an error icon and the message.
	 *  Parameter: message
	 *  Outside the login page, a login error sends the user back to the logo page.
	 ****************************************************************************/
	protected void showToast(String msg) {
		
		// Builds a custom view with an error icon above white 14sp text on the toast background
		// drawable.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setPadding(20, 10, 20, 10);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundResource(R.drawable.bg_toast);
		
		ImageView iv_icon = new ImageView(context);
		iv_icon.setImageResource(R.drawable.error);
		linearLayout.addView(iv_icon);
		
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		linearLayout.addView(tv);
			
		// The text given to makeText is replaced by setView, so only the custom layout is shown.
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(linearLayout);
		toast.show();
		
		// App.curPage must be non-null here. On any page but LoginActivity, either of the two
		// login-failure messages closes the progress dialog and sends the user back to the logo
		// page.
		if (!App.curPage.equals("LoginActivity")) {
			if (msg.equals("用户名或密码错误") || msg.equals("请先登录")) {
				// 关闭当前页面，重新登录
				closeProgress();
				changeToLogoActivity();
			}
		}
	}
	
	/**
	 * Synchronized so that two calls on the same screen cannot configure and start the shared
	 * NetThread at once. A missing user or an empty username leads to the forced-exit dialog
	 * instead of a request.
	 */
	protected synchronized void startCommand(int command) {
		if (App.user == null || App.user.getUsername().equals("")) {
			// 用户信息丢失，强制退出
			showForceExit();
		} else {
			// When there is no network, checkNetwork(context) shows its own dialog and no thread
			// starts, so the progress dialog is never opened.
			if (checkNetwork(context)) {
				showProgress();
				// The command is set on the singleton before it is handed to a new Thread. The
				// result comes back through App.handler, which is expected to call closeProgress.
				NetThread instance = NetThread.getInstance();
				instance.setCommand(command);
				Thread thread = new Thread(instance);
				thread.start();
			}
		}
	}
	
	/**
	 * A dialog that cannot be dismissed; its only button finishes the screen and ends the process.
	 */
	private void showForceExit() {
		new AlertDialog.Builder(this)
		.setTitle("发生未知错误，请退出重试！")
		.setCancelable(false)
		.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				System.exit(0);
			}
		}).show();
	}
	
	/*********************************
	 *	Method refers to vibrator
	 *********************************/
	protected void onVibrator() {
		// Tries the activity's vibrator service first and then the application context's. It
		// returns silently if neither is available and otherwise vibrates for 100 ms.
		Vibrator acceleratorVibrator = (Vibrator)context.getSystemService(context.VIBRATOR_SERVICE);
		if(acceleratorVibrator == null) {
			acceleratorVibrator = (Vibrator)context.getApplicationContext().getSystemService(
					context.VIBRATOR_SERVICE);
			if(acceleratorVibrator == null) return;
		}
		acceleratorVibrator.vibrate(100);
	}
	
	/*************************************************
	 *	Set up animation effects for GridView/ListView.
	 *	@return the LayoutAnimationController.
	 *************************************************/
	protected LayoutAnimationController getAnimationController() {
		// Each item fades from transparent to opaque over 50 ms while sliding down from one item
		// height above its place over 100 ms.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(100);
		set.addAnimation(animation);
		// The 0.5 delay staggers the children: each starts half an animation length after the
		// previous one.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		return controller;
	}
	
	/********************************************************************
	 *  Always hide soft keyboard. Just change layout, if it's necessary
	 *******************************************************************/
	protected void alwaysHideSoftInput() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
	}
	
	/********************************************************************
	 *  根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 *******************************************************************/
	public static int dip2px(Context context, float dpValue) {
	    // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
	    // 1.5 gives 3 × 1.5 + 0.5 = 5.0, so 5 px.
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}
	
	/********************************************************************
	 *  根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 *******************************************************************/
	public static int px2dip(Context context, float pxValue) {
	    // The inverse of dip2px with the same rounding; for example, 15 px at density 1.5 gives 10
	    // + 0.5, truncated to 10 dp.
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (pxValue / scale + 0.5f);
	}
	
	/********************************************************************
	 *  根据条件判断是否退出
	 *******************************************************************/
	protected void showExit() {
		// Confirming ends the process with System.exit after finishing; cancelling only closes the
		// dialog.
		new AlertDialog.Builder(this)
		.setTitle("需要退出吗？")
		.setIcon(android.R.drawable.ic_menu_help)
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				System.exit(0);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show();
	}
	
	/**
	 * The list must already be attached to a ViewGroup parent, since the placeholder text is added
	 * to that parent.
	 */
	protected void addEmptyView(ListView mListView) {
		LinearLayout.LayoutParams frmae = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT
		);
		frmae.leftMargin = 10;
		frmae.rightMargin = 10;
		frmae.topMargin = 10;
		frmae.bottomMargin = 10;
		TextView txt = new TextView(context);
		txt.setText("查询不到相关记录");
		txt.setTextColor(App.res.getColor(R.color.bg_blue_font));
		txt.setLayoutParams(frmae);
		txt.setGravity(Gravity.CENTER);
		txt.setPadding(0, 10, 0, 10);
		txt.setBackgroundResource(R.drawable.bg_listview_with_corner);
		// It starts hidden; setEmptyView then shows it only while the list's adapter is empty.
		txt.setVisibility(View.GONE);
		((ViewGroup) mListView.getParent()).addView(txt);
		mListView.setEmptyView(txt);
	}
	
	/********************************************************************
	 * Save/Clear/Load user info in sharedPreferences
	 *******************************************************************/
	protected void save(User user) {
		Editor editor = null;
		// Stores username, password and cookie under three keys in the private "app" preferences
		// file, which load reads back.
		editor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
		editor.putString("USER_NAME", user.getUsername());
		editor.putString("PASSWORD", user.getPassword());
		editor.putString("APP_COOKIE", user.getAppcookie());
		editor.commit();
	}
	protected void clear() {
		// Removes every key in the "app" file, not just the three that save writes.
		getSharedPreferences("app", Context.MODE_PRIVATE).edit().clear().commit();
	}
	protected void load() {
		SharedPreferences pref = null;
		pref = getSharedPreferences("app", Context.MODE_PRIVATE);
		String userName = pref.getString("USER_NAME", "");
		String password = pref.getString("PASSWORD", "");
		String appcookie = pref.getString("APP_COOKIE", "");
		// App.user must already exist. Missing keys become empty strings, so after clear() the
		// username is "", which startCommand treats as a lost user.
		App.user.setUsername(userName);
		App.user.setPassword(password);
		App.user.setAppcookie(appcookie);
	}
	
	/*************************************************
	 * 检查网络状况，可供其它Activity使用
	 * @return 是否有存在可用的网络连接
	 *************************************************/
	protected boolean checkNetwork() {
		// Counts the network as available when the mobile or the Wi-Fi network is connected or
		// still connecting.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without a mobile network can return null here, so that case is mapped to
		// UNKNOWN and counts as unavailable.
		State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();
		State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
			return true;
		} else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
			return true;
		}
		return false;
	}
	
	/*************************************************
	 * 检查网络状况，无网络时提示设置网络
	 * @param context
	 * @return 是否有存在可用的网络连接
	 *************************************************/
	protected boolean checkNetwork(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();
		State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
			return true;
		} else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
			return true;
		} else {
			// Shows the prompt and still returns false at once, because the dialog does not block;
			// the settings button opens the wireless settings screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("没有可用的网络").setMessage("请开启GPRS或WIFI网络连接");
			
			builder.setPositiveButton("设置网络",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
							Intent g = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							context.startActivity(g);
						}
					});
			
			builder.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
			
			AlertDialog ad = builder.create();
			ad.show();
		}
		
		return false;
	}
	
	//全角转半角
	public static String toDBC(String input) {
	    // Maps the ideographic space U+3000 to an ASCII space. It also maps U+FF01–U+FF5E to
	    // U+0021–U+007E by subtracting 65248 (0xFEE0); for example, full-width 'Ａ' U+FF21 becomes
	    // 'A' U+0041. All other characters are kept.
	    char c[] = input.toCharArray();
	    for (int i = 0; i < c.length; i++) {
	        if (c[i] == '\u3000') {
	            c[i] = ' ';
	        } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
	            c[i] = (char) (c[i] - 65248);
	        }
	    }
	    String returnString = new String(c);
	    return returnString;
	}
	
	//日期格式化
	public String formatDate(String sourceDate) {
		String targetDate = "";
		// Reformats a "yyyy-MM-dd HH:mm:ss" string into the same fields with Chinese year, month
		// and day markers.
		SimpleDateFormat oldformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat newformatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		
		// Any parse failure is only printed, so an input in another layout yields an empty string.
		try {
			targetDate = newformatter.format(oldformatter.parse(sourceDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return targetDate;
	}
	
	protected void changeToLogoActivity() {
		// Resets the main screen's tab index to 0 and starts the logo page. It then clears every
		// cached entry in App.hash except the user before finishing this screen and the main
		// screen.
		MainActivity.index = 0;
		Intent intent = new Intent(context, LogoActivity.class);
		startActivity(intent);				
		App.hash.clear();
		App.hash.put("user", App.user);
		finish();
		Activity activity = (Activity) MainActivity.context;
		if (activity != null) {
			activity.finish();
		}
	}
	
	public SpannableStringBuilder highlight(String sourceStr, int color0, int color1, int fontSize0, int fontSize1) {
		SpannableStringBuilder span = new SpannableStringBuilder(sourceStr);
		// Only the first newline splits the text: with "A\nB", index is 1, color0 and fontSize0
		// cover [0,1) and color1 and fontSize1 cover [2,3), so the newline gets no span.
		int index = sourceStr.indexOf("\n");
		if (index == -1) {
			// 整段文字颜色设置为color0, 该段文字从0到length.
			ForegroundColorSpan colorSpan0 = new ForegroundColorSpan(color0);
			// Without a newline only color0 is applied and both font sizes are ignored.
			span.setSpan(colorSpan0, 0, sourceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			//ForegroundColorSpan 为文字前景色
			ForegroundColorSpan colorSpan0 = new ForegroundColorSpan(color0);
			ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color1);
			span.setSpan(colorSpan0, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(colorSpan1, index + 1, sourceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// AbsoluteSizeSpan made with a single argument takes the size in pixels.
			AbsoluteSizeSpan sizeSpan0 = new AbsoluteSizeSpan(fontSize0);
			span.setSpan(sizeSpan0, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(fontSize1);
			span.setSpan(sizeSpan1, index + 1, sourceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return span;
	}
	
	/**
	 * 按屏幕高度给空页面设置一个固定高度
	 * @param EmptyView
	 * 注意：此方法不适用于自适应高度的控件，如TextView、EditText等，对这些控件
	 * 添加setLayoutParams()相当于手动写死了高度，应该使用setHeight()方法。
	 */
	protected void calEmptyViewHeight(View EmptyView) {
		if (EmptyView != null) {
			// Picks a fixed height from the screen height. For example, a screen 800 px tall falls
			// in the ≤854 branch and gets 540. Screens taller than 1280 px keep their current
			// layout params.
			WindowManager wm = this.getWindowManager();
			Display display = wm.getDefaultDisplay();
			if (display.getHeight() <= 480) {
				EmptyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 300));
			} else if (display.getHeight() <= 854) {
				EmptyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 540));
			} else if (display.getHeight() <= 960) {
				EmptyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 660));
			} else if (display.getHeight() <= 1280) {
				EmptyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 780));
			}
		}
	}
	
	protected void deleteExam() {
		// 删除本地“我的考试”表中的数据
		MyExamListHelper mMyExamListHelper = new MyExamListHelper(context);
		// Removes the current App.exam from three local tables (my exams, exam buttons and ads),
		// closing each helper right after its delete.
		mMyExamListHelper.delete(App.exam, App.user);
		mMyExamListHelper.close();
		// 删除本地“exambutton”表中的数据
		ExamButtonHelper mExamButtonHelper = new ExamButtonHelper(context);
		mExamButtonHelper.delete(App.exam);
		mExamButtonHelper.close();
		// 删除本地“ad”表中的数据
		AdsHelper mAdsHelper = new AdsHelper(context);
		mAdsHelper.delete(App.exam);
		mAdsHelper.close();
	}
	
	protected Bitmap getDefaultBitmap() {
		Resources resources = this.getResources();
		// The cast requires ic_loading to be a bitmap drawable, not a shape or vector resource.
		Bitmap bitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.ic_loading)).getBitmap();
		return bitmap;
	}
}
