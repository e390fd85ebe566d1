/*
 * Application object that holds app-wide state for the other screens: the logged-in user, a flag
 * for whether an exam is being followed, and the latest device coordinates. onCreate sets up crash
 * reporting, analytics, push with a custom notification layout, and then a location client whose
 * listener writes one fix into locationInfo and stops the client. logout and onTerminate both
 * clear the in-memory user; logout also empties the stored Exam rows, while onTerminate closes the
 * database and releases the image loader.
 */
package com.BellaDor.ExamHelper;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.LocationInfo;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.ui.ExceptionReportActivity;
import com.elberio.app.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.CrashHandler;
import com.ralvarex.exception.DbException;
import com.ralvarex.util.LogUtils;

import java.io.File;

public class ExamHelperApplication extends Application implements CrashHandler.CrashProcessObserver {
	private User loginUser;
	
	private boolean hasAttenExam = false;
	public LocationClient mLocationClient;
	public LocationInfo locationInfo;
	

    public MyLocationListener mMyLocationListener;
    /**
     * Static and replaced on every InitLocation call, so it always reflects the options given to
     * the most recent start.
     */
    public static LocationClientOption option;
    private static String tempcoor="bd09ll";
    private static LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate() {
		super.onCreate();
		// Uncaught errors come to this observer, which opens the crash screen (post2Server).
		CrashHandler.getInstance().init(this, this);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		
		//在调用jpush 接口之前，最好在Application 的onCreate 方法中调用下面的代码：
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
		
		//自定义通知栏样式：布局、状态栏图标和通知图标
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this, R.layout.notifaction_layout,R.id.left_imageview, R.id.title_view,R.id.content_view);
		builder.statusBarDrawable = R.drawable.notifaction_icon;
		builder.layoutIconDrawable = R.drawable.logo;
		// The builder is registered under id 30, so only notifications that ask for builder 30 use
		// this layout and these icons.
		JPushInterface.setPushNotificationBuilder(30, builder);
		
		LogUtils.d("开始执行client");
		
		// Must exist before the client starts, because the listener writes into it without a null
		// check.
		locationInfo = new LocationInfo();
		
		mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		// Runs after the listener is registered so the first fix is not missed.
		InitLocation();
		
   	
	}
	
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		try {
			DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(this));
			dbUtils.closeDb();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loginUser = null;
		SelfImageLoader.getInstance(this).destroy();
	}
	
	public void logout(){
		loginUser = null;
		
		// Rows are deleted so the next user does not see the previous user's exams; a DbException
		// is only printed and the user stays logged out in memory.
		DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(this));
		try {
			dbUtils.deleteAll(Exam.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public User getLoginUser() {
		return loginUser;
	}
	/**
	 * The analytics event is sent only for a non-null user; passing null clears the user in memory
	 * without touching the database, unlike logout.
	 */
	public void setLoginUser(User loginUser, boolean isRegiester) {
		if (loginUser != null) {
			if (isRegiester) {
				StatisticsUtils.onEvent(getApplicationContext(), "Registration");
			}else {
				StatisticsUtils.onEvent(getApplicationContext(), "LoginExamHelper");
			}
		}
		this.loginUser = loginUser;
	}
	public boolean isHasAttenExam() {
		return hasAttenExam;
	}
	public void setHasAttenExam(boolean hasAttenExam) {
		this.hasAttenExam = hasAttenExam;
	}


	@Override
	public void showExceptionUI(String time) {
		
	}


	@Override
	public void post2Server(File file) {
		Intent intent = new Intent(this, ExceptionReportActivity.class);
		intent.putExtra("file", file.getAbsolutePath());
		// NEW_TASK is needed because the activity is started from the Application context rather
		// than an Activity; CLEAR_TOP removes activities above an existing report screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	
	
	 /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
        	LogUtils.d("开始监听定位");
            //Receive Location 
        	
        	if (mLocationClient != null) {
        		 locationInfo.setLat(location.getLatitude());
                 locationInfo.setLng(location.getLongitude());
                 
                 LogUtils.d("lat========" + location.getLatitude());
                 LogUtils.d("lng========" + location.getLongitude());
                 
                 mLocationClient.stop();
			}
           
        }
    
    }

    private void InitLocation(){
        option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//返回的定位结果是百度经纬度
        // A 2000 ms span makes the client keep requesting; onReceiveLocation stops it after the
        // first result.
        int span=2000;
        option.setScanSpan(span);//设置发起定位请求的间隔时间为2000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(true);//打开GPS

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
}
