/*
 * Timer task that fetches the advert list from the server about once a day, stores it in the local
 * database and downloads advert images into the cache directory. Its schedule lives in shared
 * preferences as two longs, the last and the next run time, where 0 means not yet scheduled.
 * getNextTaskTime sets up the first run ten seconds ahead when nothing is stored; onTime starts
 * the asynchronous download, moves the next run one day forward and re-adds itself to
 * ScheduleTaskManager. The JSON callback saves the list, re-reads the whole table, and on Wi-Fi
 * starts an image download for each row without a local file; each download callback writes the
 * file path back onto its row by picId.
 */
package com.BellaDor.ExamHelper.alarm;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.AdvertPic;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.service.MainService;
import com.ralvarex.alram.ITimerTask;
import com.ralvarex.alram.ScheduleTaskManager;
import com.ralvarex.date.ZdfDate;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.HttpUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.httpclient.ResponseInfo;
import com.ralvarex.httpclient.callback.RequestCallBack;
import com.ralvarex.httpclient.client.HttpRequest;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.system.DeviceInfo;
import com.ralvarex.util.LogUtils;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class AdvertPicTimeTask extends ITimerTask {
	private SharedPreferencesUtils<String> utils;
	private Context context;
	
	public AdvertPicTimeTask(Context context) {
		utils = SharedPreferencesUtils.getInstance(context, "exam_helper_cache");
		this.context = context;
	}
	
	@Override
	public int getTaskType() {
		// This type is also put into the "type" extra by getIntent.
		return 1;
	}

	@Override
	public void setInitTime() {
		LogUtils.d("AdvertPicTimeTask setInitTime");
		Calendar calendar = Calendar.getInstance();
		utils.putLong(Value.Json_key.advert_task_lasttime.name(), calendar.getTimeInMillis());
		
		LogUtils.d("AdvertPicTimeTask lastTaskTime : " + ZdfDate.getDayStringByCalendar2(calendar.getTimeInMillis()));
		
		// The first run is ten seconds after initialisation, e.g. set up at 09:00:00 gives a next
		// time of 09:00:10.
		calendar.add(Calendar.SECOND, 10);
		utils.putLong(Value.Json_key.advert_task_netxtime.name(), calendar.getTimeInMillis());
	}
	
	@Override
	public long getNextTaskTime() {
		long nextTime = utils.getLong(Value.Json_key.advert_task_netxtime.name());
		// A stored 0 is read as "never scheduled", so the times are initialised and read back.
		if(nextTime == 0){
			setInitTime();
			nextTime = utils.getLong(Value.Json_key.advert_task_netxtime.name());
		}
		LogUtils.d("AdvertPicTimeTask getNextTaskTime : " + ZdfDate.getDayStringByCalendar2(nextTime));
		return nextTime;
	}
	
	@Override
	public boolean onTime() {
		LogUtils.d("AdvertPicTimeTask onTime");
		// The request is asynchronous, so the rescheduling below does not wait for it; a failed
		// fetch still waits a full day.
		downloadAdvertMent();
		
		Calendar calendar = Calendar.getInstance();
		utils.putLong(Value.Json_key.advert_task_lasttime.name(), calendar.getTimeInMillis());
		// Adding to DAY_OF_YEAR lets Calendar roll over month and year ends.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		utils.putLong(Value.Json_key.advert_task_netxtime.name(), calendar.getTimeInMillis());
		
		ScheduleTaskManager taskManager = ScheduleTaskManager.getInstance(context);
		// Re-registers this task so the new next time is used.
		taskManager.addTimerTask(this);
		return true;
	}
	
	@Override
	public Intent getIntent() {
		Intent intent = new Intent(context, MainService.class);
		intent.putExtra("type", getTaskType());
		intent.setAction("com.elberio.app.run_task");
		return intent;
	}
	
	
	private void downloadAdvertMent(){
		// This local shadows the preferences field of the same name.
		HttpUtils utils = new HttpUtils();
		
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("size", "720x1280");
        utils.send(HttpRequest.HttpMethod.POST, Value.ADVERTMENT_URL, requestParams, jsonCallBack);
        LogUtils.d("AdvertPicTimeTask start advert get json ");
	}
	
	private RequestCallBack<String> jsonCallBack = new RequestCallBack<String>() {

		@Override
		public String handleResponse(Object object) {
			return (String)object;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String json = responseInfo.result;
			LogUtils.d("AdvertPicTimeTask start advert get json : " + json);
			if(!TextUtils.isEmpty(json)){
				ZdfJson<AdvertPic> zdfJson = new ZdfJson<AdvertPic>(context, json);
				List<AdvertPic> advertPics = zdfJson.getList("list", AdvertPic.class);
				DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(context));
				if (advertPics != null) {
					try {
						dbUtils.saveAll(advertPics);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				
				
				
				try {
					// The whole table is re-read so earlier rows whose picture is missing are
					// downloaded as well; if this throws, the list just parsed from the server is
					// used instead.
					advertPics = dbUtils.findAll(Selector.from(AdvertPic.class));
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				if(advertPics != null){
					for (AdvertPic advertPic : advertPics) {
						boolean needDownLoadPic = false;
						// 仅在WiFi下下载图片
						if(DeviceInfo.getCurrentNetworkType(context) == ConnectivityManager.TYPE_WIFI && !TextUtils.isEmpty(advertPic.image)){
							// The file name is the text after the last "/" of the image value,
							// e.g. "a/b/pic.jpg" gives <cacheDir>/pic.jpg.
							final String loc_path = context.getCacheDir() + File.separator + advertPic.image.substring(advertPic.image.lastIndexOf("/") + 1);
							String locPath = advertPic.locPath;
							// A download is needed when no path is stored or the stored file no
							// longer exists.
							if(TextUtils.isEmpty(locPath)){
								needDownLoadPic = true;
							}else{
								File f = new File(locPath);
								if(f == null || !f.exists()){
									needDownLoadPic = true;
								}
							}
							
							if(needDownLoadPic && !TextUtils.isEmpty(advertPic.image)){
								HttpUtils utils = new HttpUtils();
								// Each image download is retried up to three times.
								utils.configRequestRetryCount(3);
								LogUtils.d("AdvertPicTimeTask download picurl : " + advertPic.image + " loc path : " + loc_path);
								utils.download(HttpRequest.HttpMethod.GET, advertPic.image, loc_path, null,
										new DownloadRequestCallBack(advertPic.picId));
							}
						}
					}

				}


			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			
		}
	};
	
	/**
	 * Raw callback type: on success the result is the downloaded File.
	 */
	private class DownloadRequestCallBack extends RequestCallBack{
		private String picId;
		private DownloadRequestCallBack(String picId) {
			this.picId = picId;
		}
		@Override
		public Object handleResponse(Object object) {
			return null;
		}

		@Override
		public void onSuccess(ResponseInfo responseInfo) {
			if(responseInfo.result != null){
				File file = (File)responseInfo.result;
				DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(context));
				// Only locPath is set on a new object, and the update is limited to that column on
				// rows whose picId matches, so the other stored fields stay as they are.
				AdvertPic advertPic = new AdvertPic();
				advertPic.locPath = file.getAbsolutePath();
				LogUtils.d("AdvertPicTimeTask download success loc path : " + advertPic.locPath);
				try {
					dbUtils.update(advertPic, WhereBuilder.b("picId", "=", picId), "locPath");
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			
		}
		
		
	}


}
