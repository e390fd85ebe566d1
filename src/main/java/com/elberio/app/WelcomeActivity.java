/*
 * Splash screen that starts InitDataTask and LoadUserTask through the xUtils task manager, records
 * the display metrics into DeviceInfo, and loads a background image with Glide. When LoadUserTask
 * finishes with no user, a welcome text and a login button fade in. When it finishes with a user,
 * only the text fades in, and MainActivity opens once the screen has been up for at least two
 * seconds. The login button first asks for coarse location permission, and the permission result
 * then opens LoginActivity whatever it is.
 */
package com.elberio.app;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elberio.app.index.activitys.MainActivity;
import com.elberio.app.unlogin.activitys.LoginActivity;
import com.bumptech.glide.Glide;

import config.DeviceInfo;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.xutils.common.Callback;
import org.xutils.x;

import so.laji.android.activity.BaseActivity;
import so.laji.android.logger.Logger;

import com.bumptech.glide.request.target.SimpleTarget;

import task.InitAreaDataTask;
import task.InitDataTask;
import task.LoadUserTask;

public class WelcomeActivity extends BaseActivity implements Callback.GroupCallback {

    @BindView(R.id.text_view) TextView textView;
    @BindView(R.id.bg) RelativeLayout bg;
    @BindView(R.id.btn_login) Button btnLogin;

    /**
     * Wall-clock time taken just before the tasks start; onFinished subtracts it to enforce the
     * minimum display time.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // Both controls stay hidden until LoadUserTask reports whether a user exists, so neither
        // shows before the outcome is known.
        textView.setVisibility(View.GONE);
        btnLogin.setVisibility(View.GONE);

        startTime = System.currentTimeMillis();
        // Passing this activity as the GroupCallback routes each task's completion and errors to
        // onFinished and onError below.
        x.task().startTasks(this, new InitDataTask(), new LoadUserTask());

        // 获取屏幕尺寸
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);

        // 记录屏幕密度与分辨率
        DeviceInfo.densityDpi = dm2.densityDpi;
        Logger.d("当前设备的DPI : " + DeviceInfo.densityDpi);
        DeviceInfo.screenWidth = dm2.widthPixels;
        Logger.d("当前设备的WIDTH : " + DeviceInfo.screenWidth);
        DeviceInfo.screenHeight = dm2.heightPixels;
        Logger.d("当前设备的HEIGHT : " + DeviceInfo.screenHeight);

        // The image goes to a SimpleTarget rather than an ImageView because bg is a
        // RelativeLayout, so the loaded drawable is set as its background once ready.
        Glide.with(this).load(Integer.valueOf(2130903063)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                bg.setBackground(resource);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request 1011, sent from onClick, can show the warning; an empty grant array counts
        // as denied.
        if (requestCode == 1011) {
            if(grantResults.length == 0 || grantResults[0]!=PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "禁用定位功能后无法自动选择考区", Toast.LENGTH_SHORT).show();
            }
        }
        // This runs for every request code, so the login screen opens whether or not permission
        // was granted.
        startLoginActivity();
    }

    private void startLoginActivity() {
        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        // The transition override comes after startActivity and finish so it applies to this
        // switch of screens.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        // When location is already granted, LoginActivity opens at once; otherwise
        // onRequestPermissionsResult opens it after the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1011);
        } else {
            startLoginActivity();
        }
    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onError(Object o, Throwable throwable, boolean b) {
        // Errors from InitAreaDataTask get their own log message; any other task's error is logged
        // with an empty message.
        if (o instanceof InitAreaDataTask) {
           Logger.e(throwable, "初始化省市数据时异常!!");
        } else {
            Logger.e(throwable, "");
        }
    }

    @Override
    public void onCancelled(Object o, Callback.CancelledException e) {

    }

    @Override
    public void onFinished(Object o) {
        // Only LoadUserTask drives the screen; completion of any other task is ignored here. A
        // null user reveals the login button; otherwise the screen moves on to MainActivity.
        if (o instanceof LoadUserTask) {
            LoadUserTask result = (LoadUserTask) o;
            if(result.getUser() == null) {
                textView.setVisibility(View.VISIBLE);
                btnLogin.setVisibility(View.VISIBLE);
                // Both fades run in parallel for 2500 ms, from fully transparent to opaque.
                ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f).setDuration(2500).start();
                ObjectAnimator.ofFloat(btnLogin, "alpha", 0f, 1f).setDuration(2500).start();
            } else {
                textView.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f).setDuration(2500).start();

                // 欢迎页至少显示2秒
                long currentTime = System.currentTimeMillis();
                long intervalTime = currentTime - startTime;
                // For example, if the task finishes 800 ms after startTime, MainActivity opens
                // after a further 1200 ms; if it finishes at 2500 ms, MainActivity opens at once.
                if(intervalTime < 2000) {
                    x.task().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           startMainActivity();
                        }
                    }, 2000-intervalTime);
                } else {
                    startMainActivity();
                }
            }
        }
    }

    final void startMainActivity() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }


    @Override
    public void onAllFinished() {
    }
}
