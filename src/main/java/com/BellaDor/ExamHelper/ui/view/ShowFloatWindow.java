/*
 * Shows a picture as a full-screen overlay window and removes it either on tap, after opening a
 * link, or after a delay. The constructor decodes the image and prepares the window parameters;
 * show adds the view and starts a timer, and removeView takes it down and stops the timer.
 * mIsShowing, guarded by this object's lock, records whether the view is attached so the removal
 * itself runs once.
 */
package com.BellaDor.ExamHelper.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义浮层
 */
public class ShowFloatWindow {
    private Context			      mContext;
    private ImageView			  mImageView			= null;
    private Timer				  mTimer				= null;
    private WindowManager		  mWindowManager		= null;
    private WindowManager.LayoutParams mLayoutParams		= null;
    private boolean				  mIsShowing			= false;
    /**
     * Passed to Timer.schedule, which counts milliseconds, so 5000 means five seconds.
     */
    private int					  delaySecond			= 5000;

    public ShowFloatWindow(final Context context, String picPath, final String link) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // An empty path or a file that fails to decode leaves the overlay without an image, but it
        // is still shown.
        if (!TextUtils.isEmpty(picPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            }
        }
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the link with an ACTION_VIEW intent and then removes the overlay,
                // which also cancels the pending timer.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                context.startActivity(intent);
                removeView();
            }
        });
        // A phone-type window is placed above ordinary app windows, and the not-focusable flag
        // keeps key input with the window below.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void show() {
        synchronized (this) {
            mIsShowing = true;
            mWindowManager.addView(mImageView, mLayoutParams);
            removeViewDelay(delaySecond);
        }
    }

    /**
     * Removal errors are swallowed and the flag is cleared in finally, so a view that is already
     * detached does not block later calls. This runs both from the tap and from the timer's posted
     * task; the timer is cancelled outside the lock.
     */
    public void removeView() {
        synchronized (this) {
            if (mIsShowing) {
                try {
                    mWindowManager.removeView(mImageView);
                } catch (Exception e) {
                    e.fillInStackTrace();
                } finally {
                    mIsShowing = false;
                }
            }
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * A zero or negative delay schedules nothing, leaving the overlay up until it is tapped.
     */
    private void removeViewDelay(int seconds) {
        if (seconds <= 0) {
            return;
        }
        
        mTimer = new Timer();
        // The task runs on the Timer's own thread, so it hands removeView to the view's thread.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mImageView.post(new Runnable() {

                    @Override
                    public void run() {
                        removeView();
                    }
                });
            }
        }, seconds);
    }

    
    public boolean ismIsShowing() {
        return mIsShowing;
    }
}
