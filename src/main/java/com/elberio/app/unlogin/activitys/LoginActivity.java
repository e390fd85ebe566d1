/*
 * Login screen. It checks that the mobile and password fields are filled in, runs a background
 * login task, and on success moves to MainActivity. It starts a locator only when coarse location
 * permission is already granted, and subscribes to location events for the life of the activity.
 * Locating stops in onStop and restarts in onRestart. The forgot-password and registration screens
 * are started for a result. Request 1007 returning 20002, or request 1008 returning 20003, also
 * ends here and opens MainActivity.
 */
package com.elberio.app.unlogin.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.DbManagerHolder;

import location.LocationEvent;
import location.Locator;

import com.elberio.app.R;
import com.elberio.app.index.activitys.MainActivity;
import com.bumptech.glide.Glide;

import org.xutils.x;

import rx.Subscription;

import so.laji.android.activity.BaseActivity;

public class LoginActivity extends BaseActivity {
  @BindView(R.id.et_mobile) EditText etMobile;
  @BindView(R.id.et_password) EditText etPassword;
  @BindView(R.id.btn_login) Button btnLogin;
  @BindView(R.id.tv_forgot_password) TextView tvForgotPassword;
  @BindView(R.id.tv_user_reg) TextView tvUserReg;
  @BindView(R.id.top_bar) TextView topBar;
  @BindView(R.id.bg) View bg;
  @BindView(R.id.ll_login_body) LinearLayout llLoginBody;

  Subscription subscription;
  /**
   * Shared with the location subscriber, which stops it after an event arrives. onStop stops it as
   * well.
   */
  Locator locator;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2130968612);
    ButterKnife.bind(this);

    locator = new Locator(x.app().getApplicationContext());

    // Permission is only checked, never requested here. Without it the locator is not started, and
    // no location events come from it.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      locator.start();
    }

    setStatusBarFontColor(false);
    Glide.with(this).load(Integer.valueOf(2130903064)).into(new LoginActivity$1(this));

    // Listen for location results posted on the event bus
    subscription = DbManagerHolder.getInstance().toObservable(LocationEvent.class).subscribe(new LoginActivity$2(this));

  }

  @Override protected void onStop() {
    super.onStop();
    // Stopping here and starting again in onRestart keeps location work off while the screen is
    // hidden. onRestart repeats the permission check rather than reusing the result from onCreate.
    locator.stop();
  }

  @Override protected void onRestart() {
    super.onRestart();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      locator.start();
    }
  }

  @OnClick({ R.id.btn_login, R.id.tv_forgot_password, R.id.tv_user_reg }) public void onClick(View view) {
    switch (view.getId()) {

      case R.id.btn_login:
        if (TextUtils.isEmpty(etMobile.getText())) {
          Toast.makeText(this, 2131099720, Toast.LENGTH_SHORT).show();
          return;
        }
        if (TextUtils.isEmpty(etPassword.getText())) {
          Toast.makeText(this, 2131099734, Toast.LENGTH_SHORT).show();
          return;
        }

        // Field values are sent as typed, without trimming. The task class shows the dialog,
        // handles success or error, and dismisses the dialog when finished.
        x.task().start(new LoginActivity$3(this, etMobile.getText().toString(), etPassword.getText().toString()));
        break;

      case R.id.tv_forgot_password:
        // Request code 1007 is matched in onActivityResult together with result 20002.
        startActivityForResult(new Intent(this, ForgotPasswordStep1Activity.class), 1007);
        break;
      case R.id.tv_user_reg:
        // Request code 1008 is matched in onActivityResult together with result 20003.
        startActivityForResult(new Intent(this, UserRegisterActivity.class), 1008);
        break;
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // Uses the same transition animation pair as the other exits from this screen, so leaving
    // looks the same however it happens.
    overridePendingTransition(2131034124, 2131034125);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other combination, such as a cancelled child screen or a mismatched code, leaves the
    // user on the login screen.
    if (requestCode == 1007 && resultCode == 20002) {
      startActivity(new Intent(this, MainActivity.class));
      finish();
      overridePendingTransition(2131034124, 2131034125);
    } else if (requestCode == 1008 && resultCode == 20003) {
      startActivity(new Intent(this, MainActivity.class));
      finish();
      overridePendingTransition(2131034124, 2131034125);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Ending the location subscription here stops the subscriber from holding this activity after
    // it is destroyed.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }
}
