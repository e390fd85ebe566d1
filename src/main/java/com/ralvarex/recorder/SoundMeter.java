/*
 * Records microphone audio to a 3GP file with AMR-NB through MediaRecorder and drives the same
 * hold-to-talk gesture. A press inside the button starts, a long drag marks a cancel, release
 * deletes or sends, and a one-second timer stops at about 60 seconds. nowStatus is START only
 * while a recorder has started successfully, and it gates each touch branch. The amplitude methods
 * read the recorder's peak level and smooth it, while pause and reStart keep the same recorder and
 * file.
 */
package com.ralvarex.recorder;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/** 
 *
 * 声音音量class-最长录制60秒，支持向上拖拽取消发送功能
 *
 */
public class SoundMeter {

	private static float MAX_DEY = 100;

	private float lastY = -1;
	private boolean isCancelSend = false;
	private static final int START = 0x1111;
	private static final int STOP = 0x1112;
	/**
	 * Starts as STOP; becomes START only after prepare and start succeed.
	 */
	private int nowStatus = STOP;
	private Timer timer;
	private static final int DEFAULT_SAMPLING_RATE = 22050;
	private static final int BIT_RATE = 32;
	/**
	 * 判断录音时长
	 */
	private static final long MIN_RECORD_TIME = 1;
	private MediaRecorder mRecorder = null;
	private long startRecordTime;
	private long stopRecordTime;

	private MyTimeTask timeTask;

	/**最多仅仅支持60秒*/
	private static final int MAX_RECORD_TIME = 60;
	private Activity activity;
	private SoundListener soundListener;
	private final DisplayMetrics metrics;
	// 阻尼系数
	private double  mEMA = 0.0;
	private String soundFilePath = "";

	public SoundMeter(Activity activity, SoundListener soundListener) {
		this.activity = activity;
		this.soundListener = soundListener;
		metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public void start(String name) {
		// Does nothing while a recorder exists. The setters follow MediaRecorder's required order:
		// source, format, encoder, output file, then prepare and start.
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(name);
			// Set before prepare, so the path stays set even if starting fails.
			this.soundFilePath  = name;
			try {
				mRecorder.prepare();
				mRecorder.start();
				// 录音成功，重置标志位
				nowStatus = START;
				mEMA = 0.0;
			} catch (IllegalStateException e) {
				// On failure the recorder is released and nulled and nowStatus stays STOP, which
				// onTouchEvent checks.
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
			} catch (IOException e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * Synchronized because both the UI thread on release and the timer thread at the limit call
	 * it; the null check inside makes the second call do nothing.
	 */
	public synchronized void stop() {
		if (mRecorder != null) {
			nowStatus = STOP;
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * Pauses without releasing, so reStart goes on in the same file. Before Android 7.0 the
	 * recorder can only stop, and a stopped recorder cannot start again.
	 */
	public void pause() {
		if (mRecorder != null) {
			nowStatus = STOP;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mRecorder.pause();
			} else {
				mRecorder.stop();
			}
		}
	}

	public void reStart() {
		if (mRecorder != null) {
			nowStatus = START;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mRecorder.resume();
			} else {
				mRecorder.start();
			}
		}
	}

	public double getAmplitude() {
		if (mRecorder == null)
			return 0;
		// getMaxAmplitude gives the peak since the previous call, 0 to 32767, so this ranges from
		// 0 to about 12.1.
		return (mRecorder.getMaxAmplitude() / 2700.0);
	}

	public double getAmplitudeEMA() {
		double amp = getAmplitude();
		// Weights the new reading by 0.6: starting from 0 with readings of 10, it goes to 6.0,
		// then 8.4. Each call also resets the recorder's peak through getAmplitude.
		mEMA = 0.6 * amp + 0.4 * mEMA;
		return mEMA;
	}

	public String getSoundFilePath() {
		return soundFilePath;
	}

	/**
	 * 录音按钮 点击监听事件
	 * @param recordView
	 * @param event
	 */
	public void onTouchEvent(View recordView, MotionEvent event){
		Rect rect = new Rect();
		recordView.getGlobalVisibleRect(rect);
		if(event.getAction() == MotionEvent.ACTION_DOWN && nowStatus == STOP){
			if(rect.contains((int)event.getX(),(int)event.getY())){
				lastY = event.getY();
				// Each press records into a new file in the cache folder; getSoundFilePath names it.
				start(new File(activity.getCacheDir(), System.currentTimeMillis() + ".3gp").getPath());
				// start catches its own errors, so nowStatus tells whether recording began.
				if (nowStatus != START) {
					return;
				}
				startRecordTime = System.currentTimeMillis();
				// startRecord is called here, not inside start.
				if (soundListener != null) {
					soundListener.startRecord();
				}
				timeTask = new MyTimeTask();
				timer = new Timer();
				timer.schedule(timeTask, 0, 1000);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP && nowStatus == START){
			// Once the timer's limit has stopped the recorder, nowStatus is STOP and this branch
			// is skipped.
			stop();
			if(timeTask !=null){
				timeTask.cancel();
			}
			if (timer != null) {
				timer.cancel();
			}
			stopRecordTime = System.currentTimeMillis();
			if(isCancelSend){//取消发送
				if (!TextUtils.isEmpty(soundFilePath)) {
					ZdfFileUtils.deleteFile(soundFilePath);
				}
				if (soundListener != null) {
					soundListener.cancelCancel();
				}
			}else{//正常录音结束，发送
				LogUtils.d("record long time : " + (stopRecordTime - startRecordTime) / 1000);
				// Whole seconds again: under 1000 ms the file is deleted and shortTimeAlert runs.
				if ((stopRecordTime - startRecordTime) / 1000 < MIN_RECORD_TIME) {
					if (!TextUtils.isEmpty(soundFilePath)) {
						ZdfFileUtils.deleteFile(soundFilePath);
					}
					if (soundListener != null) {
						soundListener.shortTimeAlert();
					}
				} else {
					if (soundListener != null) {
						soundListener.stopAndSendRecord();
					}
				}
			}
			stopRecordTime = 0L;
			startRecordTime = 0L;
			lastY = -1;
			isCancelSend = false;

		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE && nowStatus == START){

			LogUtils.d("event delY : " + Math.abs(event.getY() - lastY));
			// The threshold is MAX_DEY scaled pixels; the cancel mark lasts for the rest of the
			// press.
			if(Math.abs(event.getY() - lastY) > (MAX_DEY * metrics.scaledDensity)){
				if (soundListener != null) {
					LogUtils.d("soundListener cancelSend");
					soundListener.perperCancelSend();
					isCancelSend = true;
				}
			}
		}
	}

	private class MyTimeTask extends TimerTask{
		private int index = 0;

		@Override
		public void run() {
			// Checks mRecorder rather than nowStatus, so it keeps counting while paused; the limit
			// is passed on the 61st run, about 60 seconds in.
			if(mRecorder != null){
				index++;
				LogUtils.d("timer task index : " + index);
				if(index > MAX_RECORD_TIME){
					this.cancel();
					timer.cancel();
					stop();
					if (soundListener != null) {
						// Posted to the UI thread since this task runs on the Timer thread.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								soundListener.overTimeAlert();
							}
						});

					}
				}
			}
		}
	}


	public interface SoundListener{
		public void startRecord();
		public void perperCancelSend();
		public void cancelCancel();
		public void stopAndSendRecord();
		 void shortTimeAlert();
		 void overTimeAlert();
	}
}
