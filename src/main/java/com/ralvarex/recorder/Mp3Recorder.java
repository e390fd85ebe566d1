/*
 * Records microphone PCM with AudioRecord, passes it through a RingBuffer to a DataEncodeThread
 * that writes the output file, and also drives a hold-to-talk button. startRecording builds the
 * recorder, buffer and encode thread when none exists, then a record thread copies each read into
 * the ring buffer and updates a rough level in dB. stopRecording only clears isRecording; the
 * record thread then stops and releases AudioRecord, messages the encode thread, joins it and
 * closes the file, so the next start builds everything anew. onTouchEvent starts on press, marks a
 * cancel on a long drag, and on release deletes or sends the file, while a one-second timer stops
 * recording after about 60 seconds.
 */
package com.ralvarex.recorder;

import android.app.Activity;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.ralvarex.file.ZdfFileUtils;
import com.ralvarex.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/** 
 *
 * 类描述：录音工具类
 *
 */
public class Mp3Recorder {

	static{
		// Loaded once when the class is first used, before any constructor or SimpleLame call
		// runs.
		System.loadLibrary("mp3lame");
	}
	
	private static final int BIT_RATE = 32;
	private static final int DEFAULT_SAMPLING_RATE = 22050;
	
	private PCMFormat audioFormat;
	private static final double EMA_FILTER = 0.6;
	/**
	 * The buffer size is rounded up to a multiple of this many frames, and the encode thread is
	 * notified every this many frames.
	 */
	private static final int FRAME_COUNT = 160;

	private AudioRecord audioRecord = null;
	private int bufferSize;
	private RingBuffer ringBuffer;
	private byte[] buffer;
	private FileOutputStream os = null;
	private DataEncodeThread encodeThread;

	/**
	 * Volatile because the record thread loops on it and the timer thread reads it, while the UI
	 * thread clears it in stopRecording.
	 */
	private volatile boolean isRecording = false;
	private Thread recordThread;
	private File mp3File;
	private int samplingRate;


	private int channelConfig;
	
	/**
	 * Y of the press that started recording, compared with later moves; reset to -1 on release.
	 */
	private float lastY = -1;
	private boolean isCancelSend = false;
	private static final int START = 0x1111;
	private static final int STOP = 0x1112;
	private Timer timer;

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
	/**
	 * Drag distance in scaled pixels that marks a cancel; with scaledDensity 2.0 the finger must
	 * move more than 200 pixels.
	 */
	private static float MAX_DEY = 100;
	private Activity activity;
	private SoundListener soundListener;
	private DisplayMetrics metrics;
	// 阻尼系数
	private double  mEMA = 0.0;
	private String soundFilePath = "";

	/**
	 * Rough level computed by the record thread from each read; 0 when stopped or when a read
	 * returns nothing.
	 */
	private int dB;

	public double getAmplitude() {
        return this.dB;
    }

	/**
	 * Leaves activity, listener and metrics null, so onTouchEvent, which uses activity and
	 * metrics, needs the other constructor.
	 */
	public Mp3Recorder(int samplingRate, int channelConfig, PCMFormat format) {
		this.samplingRate = samplingRate;
		this.channelConfig = channelConfig;
		this.audioFormat = format;
	}

	public Mp3Recorder(Activity activity, Mp3Recorder.SoundListener soundListener) {
		this(DEFAULT_SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO, PCMFormat.PCM_16BIT);
		this.activity = activity;
		this.soundListener = soundListener;
		metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}
	/**
	 * 录音转码开始
	 * @param outputFile
	 * @throws IOException
	 */
	public void startRecording(String outputFile) throws IOException {
		// A second start while recording is ignored, and so is an empty path.
		if (isRecording) {
			return;
		}
		LogUtils.d("Start recording");
		LogUtils.d("BufferSize = " + bufferSize);
		if (TextUtils.isEmpty(outputFile)) {
			return;
		}
		// Waits for the previous record thread to finish its stop, release and file close, since
		// that thread nulls audioRecord and closes the os this run reuses.
		if (recordThread != null) {
			try {
				recordThread.join();
			} catch (InterruptedException e) {
				// Keeps the interrupt status and returns with isRecording still false, which
				// callers such as onTouchEvent check.
				Thread.currentThread().interrupt();
				return;
			}
		}
		// audioRecord is null after every finished run, so each start creates a new file, ring
		// buffer and encode thread; the path is remembered only here.
		if (audioRecord == null) {
			initAudioRecorder(outputFile);
			this.soundFilePath = outputFile;
		}
		audioRecord.startRecording();
		isRecording = true;
		if (soundListener != null) {
			soundListener.startRecord();
		}
		recordThread = new Thread() {

			@Override
			public void run() {
				while (isRecording) {
					int temp = 0;
					int bytesRead = audioRecord.read(buffer, 0, bufferSize);
					if (bytesRead > 0) {
						ringBuffer.write(buffer, bytesRead);
						for (int i = 0; i < bytesRead; i++) {
							// Sum of squares over signed bytes, not 16-bit samples. For example,
							// if the squares average 5000, the integer division gives 5 and dB
							// becomes 10; averages under 1000 give 0.
							temp += buffer[i] * buffer[i];
						}
						dB = (int) Math.round(temp / bytesRead / 1000) * 2;
						LogUtils.d("process data value " + dB);
					} else {
						dB = 0;
					}
				}
                // Reached only after stopRecording clears isRecording, so all teardown happens
                // here on the record thread.
                try {
					audioRecord.stop();
					audioRecord.release();
					audioRecord = null;
					// 通知编码线程结束
					Message msg = Message.obtain(encodeThread.getHandler(), 1);
					msg.sendToTarget();
					LogUtils.d("waiting for encoding thread");
					encodeThread.join();
					LogUtils.d("done encoding thread");
				} catch (InterruptedException e) {
					LogUtils.d("Faile to join encode thread");
				} finally {
					// Closed in finally, so the file is released even if the join is interrupted.
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		recordThread.start();
	}

	/**
	 * 录音转码结束
	 * @throws IOException
	 */
	public void stopRecording() throws IOException {
		// Returns at once; the record thread sees the flag after its current read and does the
		// teardown.
		isRecording = false;
		dB = 0;
	}

    private void initAudioRecorder(String fileName) throws IOException {
        int bytesPerFrame = audioFormat.getBytesPerFrame();
        int frameSize = AudioRecord.getMinBufferSize(samplingRate, channelConfig,
                audioFormat.getAudioFormat()) / bytesPerFrame;
        // Example: a 1400-byte minimum with 2 bytes per frame is 700 frames, rounded up to 800, so
        // bufferSize is 1600 bytes and the ring buffer holds 16000.
        if (frameSize % FRAME_COUNT != 0) {
            frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
        }
        bufferSize = frameSize * bytesPerFrame;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 
                samplingRate, 
                channelConfig, 
                audioFormat.getAudioFormat(),
                bufferSize);
        ringBuffer = new RingBuffer(bufferSize * 10);
        buffer = new byte[bufferSize];
        SimpleLame.init(samplingRate, 1, samplingRate, BIT_RATE);
        File file = new File(fileName);
        try {
            os = new FileOutputStream(file);
        } catch (IOException e) {
            audioRecord.release();
            audioRecord = null;
            throw e;
        }
        encodeThread = new DataEncodeThread(ringBuffer, os, bufferSize);
        encodeThread.start();
        audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        // The encode thread's listener is called on its handler every FRAME_COUNT recorded frames.
        audioRecord.setPositionNotificationPeriod(FRAME_COUNT);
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
		LogUtils.d("onTouchEvent event : " + event.getAction() + "  isRecording : " + isRecording);
		// Only a press inside the button's visible rectangle, while idle, starts recording.
		if(event.getAction() == MotionEvent.ACTION_DOWN && !isRecording){
			if(rect.contains((int)event.getX(),(int)event.getY())){
				lastY = event.getY();
				try {
					// Each press records into a new file in the cache folder; getSoundFilePath names it.
					startRecording(new File(activity.getCacheDir(), System.currentTimeMillis() + ".mp3").getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// startRecording may return early or throw without starting, so the timer is set
				// up only on success.
				if (!isRecording) {
					return;
				}
				startRecordTime = System.currentTimeMillis();
				timeTask = new Mp3Recorder.MyTimeTask();
				timer = new Timer();
				// Fires at once and then every 1000 ms, so MyTimeTask's count is already 1 at the
				// start.
				timer.schedule(timeTask, 0, 1000);
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP && isRecording){
			// Release is handled only while recording; once the timer has stopped at its limit,
			// isRecording is false, this branch is skipped, and overTimeAlert was the only
			// callback.
			try {
				stopRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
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
				// Whole seconds are compared: 999 ms gives 0, so the file is deleted and
				// shortTimeAlert runs; 1500 ms gives 1 and stopAndSendRecord runs.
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
			// Resets the gesture state so the next press starts clean.
			stopRecordTime = 0L;
			startRecordTime = 0L;
			lastY = -1;
			isCancelSend = false;

		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE && isRecording){
			LogUtils.d("event delY : " + Math.abs(event.getY() - lastY));
			// Once set, isCancelSend stays true for this press even if the finger moves back; it
			// is set only when a listener exists.
			if(Math.abs(event.getY() - lastY) > (MAX_DEY * metrics.scaledDensity)){
				if (soundListener != null) {
					LogUtils.d("soundListener cancelSend");
					soundListener.perperCancelSend();
					isCancelSend = true;
				}
			}
		}
	}

	/**
	 * Runs on the Timer thread once per second; the count passes MAX_RECORD_TIME on the 61st run,
	 * about 60 seconds after the press.
	 */
	private class MyTimeTask extends TimerTask{
		private int index = 0;

		@Override
		public void run() {
			if(isRecording){
				index++;
				LogUtils.d("timer task index : " + index);
				if(index > MAX_RECORD_TIME){
					this.cancel();
					timer.cancel();
					try {
						stopRecording();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (soundListener != null) {
						// Posted to the UI thread because this task runs on the Timer thread.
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


	/**
	 * startRecord comes from startRecording on the caller's thread and overTimeAlert arrives on
	 * the UI thread from the timer; the rest come from onTouchEvent.
	 */
	public interface SoundListener{
		public void startRecord();
		public void perperCancelSend();
		public void cancelCancel();
		public void stopAndSendRecord();
		public void shortTimeAlert();
		public void overTimeAlert();
	}
}
