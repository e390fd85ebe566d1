/*
 * Downloads an app package in the background while showing progress in a notification, then opens
 * the system installer. onStartCommand builds the notification and starts the download with this
 * service as the callback, and updateRecvProgress redraws the bar. The finish, fail and no-network
 * callbacks each end the service with stopSelf. The notification, its RemoteViews and the manager
 * are created in onStartCommand and reused by the callbacks under the single id 31.
 */
package com.BellaDor.ExamHelper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.net.processer.ProcesserCallBack;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;
import com.ralvarex.util.LogUtils;

import java.io.File;

/**
 * 
 * @Description: 下载服务apk
 *
 * @FileName: DownloadService.java 
 *
 */
public class DownloadService extends Service implements ProcesserCallBack{
	private RemoteViews remoteViews;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Holds the latest total size reported by updateRecvProgress, which is the only method that
	 * reads it.
	 */
	private long totelLenght;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			String url = intent.getStringExtra("url");
			String filePath = intent.getStringExtra("filePath");
			
			notification  = new Notification();
			remoteViews = new RemoteViews(getPackageName(), R.layout.notfication_progress_layout);
			notification.contentView = remoteViews;
			notification.icon = R.drawable.logo;
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(31, notification);
			
			// No Activity is passed, since a service has none; url and filePath come straight from
			// the starting intent's extras.
			AppRequest.StartDownloadRequest(null, getApplicationContext(), this, url, filePath);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public void connnectFinish(int cmd, int errorNo, Object obj, String errorInfo) {
		// The installer is opened on a fixed path under external storage.
		String filePath = Environment.getExternalStorageDirectory()+"/exam_helper/exam.apk";
		File file = new File(filePath);
		Intent i = new Intent();
		// NEW_TASK is required to start an Activity from a Service context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		this.startActivity(i);
		remoteViews.setTextViewText(R.id.bottom_text, getResources().getString(R.string.install_label));
		notification.contentIntent = PendingIntent.getActivity(DownloadService.this, 0, i, 0);
		notificationManager.notify(31, notification);
		
		stopSelf();
	}

	@Override
	public void connectFail(int cmd, HttpException httpError, String errorInfo) {
		stopSelf();
	}

	@Override
	public void unAvailableNetwork() {
		stopSelf();
	}

	/**
	 * 发送请求前准备
	 */
	@Override
	public void preparUISendRequest() {
	}
	
	@Override
	public void updateSentProgress(long len, long total) {}
	
	@Override
	public void updateRecvProgress(long len, long total) {
		totelLenght = total;
		// The fraction is scaled to 0–100 to match the bar's max of 100; for example, len 512 of
		// total 2048 gives 0.25 × 100 = 25.
		int progess = (int)(((double)len/(double)totelLenght)*100);
		remoteViews.setProgressBar(R.id.progress, 100, progess, false);
		LogUtils.d("recv progess : "+progess);
		notificationManager.notify(31, notification);
	}
	

}
