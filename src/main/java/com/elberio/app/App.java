package com.elberio.app;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.elberio.model.receive.Exam;
import com.elberio.model.receive.Summary;
import com.elberio.model.receive.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application: holds the state that the main part's screens, NetThread and the handlers share.
 */
public class App extends ExamHelperApplication {
	public static Context context;
	public static Resources res;
	public static DisplayMetrics dm;
	/** The current screen's handler; NetThread posts each command's answer to it. */
	public static Handler handler;
	/** The handlers' parse results, by name ("result", "user", "config", ...). */
	public static HashMap<String, Object> hash = new HashMap<String, Object>();
	public static User user = new User();
	public static Exam exam;
	public static ArrayList<Exam> exams = new ArrayList<Exam>();
	public static ArrayList<Exam> myExamList = new ArrayList<Exam>();
	public static Summary summary;
	public static String unReadTotal;
	public static String curPage = "";
	/** The calendar's selected month column, 0 to 11; it opens at the current month. */
	public static int index = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
	public static int index1;
	public static int whichChild;
	public static int tick;
	public static boolean isChanded;
	public static boolean hasError;
	public static boolean isWaiting;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		res = getResources();
		dm = res.getDisplayMetrics();
		user.setDeviceID(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		user.setOsVersion(String.valueOf(android.os.Build.VERSION.RELEASE));
		user.setPlatform("android " + android.os.Build.VERSION.RELEASE);
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			user.setClientVersion(packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		user.setScreen(dm.widthPixels + "*" + dm.heightPixels);
		user.setClientName(res.getString(R.string.app_name));
		user.setOs("android");
		hash.put("user", user);
	}
}
