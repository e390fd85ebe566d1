/*
 * Runs the first step of password recovery: the user enters a mobile number, requests a
 * verification code and submits it for checking. The get-code branch posts GetMobileCodeRequest
 * and, on status "1", starts a 60-second countdown that shows on the button and blocks new
 * requests until it ends. The next-step branch posts CheckMobileRequest and, on status "1", opens
 * step 2 with the returned token. A 20002 result from step 2 is passed back up and finishes this
 * screen, and onDestroy cancels the countdown.
 */
package com.elberio.app.unlogin.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.DialogUtils;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

import com.elberio.app.R;
import com.elberio.app.unlogin.request.CheckMobileRequest;
import com.elberio.app.unlogin.request.GetMobileCodeRequest;
import com.elberio.app.unlogin.response.CheckMobileResponse;
import com.elberio.app.unlogin.response.GetMobileCodeResponse;
import com.bumptech.glide.Glide;

import org.xutils.common.Callback;
import org.xutils.x;

import so.laji.android.activity.BaseActivity;

public class ForgotPasswordStep1Activity extends BaseActivity {

    @BindView(R.id.topBar)
    RelativeLayout topBar;

    @BindView(R.id.btn_title_back)
    Button btnTitleBack;

    @BindView(R.id.etMobile)
    EditText etMobile;

    @BindView(R.id.etMobileCode)
    EditText etMobileCode;

    @BindView(R.id.btn_get_code)
    Button btnGetCode;

    @BindView(R.id.btnNextStep)
    Button btnNextStep;

    @BindView(R.id.bg)
    View bg;

    /**
     * Stays null until a code request succeeds; cancelled in onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_step1);
        ButterKnife.bind(this);
        setStatusBarFontColor(false);

        // The image is loaded into a SimpleTarget and set as bg's background rather than shown as
        // image content.
        Glide.with(this)
                .load(R.mipmap.bg_white)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        bg.setBackground(resource);
                    }
                });
    }

    @OnClick({R.id.btn_title_back, R.id.btn_get_code, R.id.btnNextStep})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_back:
                // Back on the title bar behaves like the system back key.
                onBackPressed();
                break;
            case R.id.btn_get_code:
                // The text comparison is the guard against repeat requests. While the countdown
                // runs, the button shows the seconds left, so the texts differ and the click does
                // nothing; onFinish restores the text and re-enables the branch.
                if (btnGetCode.getText().equals(getString(R.string.get_mobile_code))) {
                    // An empty number gets a tip and focus rather than a request.
                    if (TextUtils.isEmpty(etMobile.getText())) {
                        Toast.makeText(getBaseContext(), R.string.mobile_tips, Toast.LENGTH_LONG).show();
                        etMobile.requestFocus();
                    } else {
                        // dialog is shared by both request branches and dismissed in onFinished.
                        dialog = DialogUtils.createProgressDialog(ForgotPasswordStep1Activity.this, "获取验证码...");
                        dialog.show();
                        x.http().post(new GetMobileCodeRequest(etMobile.getText().toString()), new Callback.CommonCallback<GetMobileCodeResponse>() {
                            @Override
                            public void onSuccess(GetMobileCodeResponse result) {
                                // Only status "1" counts as success; any other status shows the
                                // server's message and leaves the button ready for another try.
                                if("1".equals(result.getStatus())) {
                                    // 60秒倒计时
                                    timer = new CountDownTimer(60 * 1000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Ticks every 1000 ms; integer division gives whole
                                            // seconds, so 45300 ms left shows 45.
                                            btnGetCode.setText(millisUntilFinished / 1000 + "秒后再获取");
                                        }

                                        @Override
                                        public void onFinish() {
                                            btnGetCode.setText(R.string.get_mobile_code);
                                        }
                                    };
                                    timer.start();
                                } else {
                                    Toast.makeText(getBaseContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // A network or parse failure shows a generic failure toast; the
                                // button text is unchanged, so the user can retry.
                                Toast.makeText(getBaseContext(), "获取失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                // onFinished runs after the request ends, however it ended, so the
                                // progress dialog closes on success, error or cancellation. The
                                // isShowing check skips a dialog that is already gone.
                                if(dialog!=null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.btnNextStep:
                // The number is checked before the code, so only the first missing field is
                // reported and focused.
                if (TextUtils.isEmpty(etMobile.getText())) {
                    Toast.makeText(getBaseContext(), R.string.mobile_tips, Toast.LENGTH_LONG).show();
                    etMobile.requestFocus();
                } else if (TextUtils.isEmpty(etMobileCode.getText())) {
                    Toast.makeText(getBaseContext(), R.string.mobile_code_is_empty, Toast.LENGTH_LONG).show();
                    etMobileCode.requestFocus();
                } else {

                    // 校验验证码
                    dialog = DialogUtils.createProgressDialog(ForgotPasswordStep1Activity.this, "校验验证码...");
                    dialog.show();
                    x.http().post(new CheckMobileRequest(etMobile.getText().toString(), etMobileCode.getText().toString()),
                            new Callback.CommonCallback<CheckMobileResponse>() {
                                @Override
                                public void onSuccess(CheckMobileResponse result) {
                                    // A null parsed result is treated like a failed check.
                                    if (result == null) {
                                        Toast.makeText(getBaseContext(), "校验失败了", Toast.LENGTH_LONG).show();
                                    } else {
                                        if ("1".equals(result.getStatus())) {
                                            Intent intent = new Intent(ForgotPasswordStep1Activity.this, ForgotPasswordStep2Activity.class);
                                            // Step 2 receives the token from the check together
                                            // with the number currently in the field.
                                            intent.putExtra("token", result.getToken());
                                            intent.putExtra("mobile", etMobile.getText().toString());
                                            // Request code 1006 is matched in onActivityResult to
                                            // recognise the step 2 result.
                                            startActivityForResult(intent, 1006);
                                        } else {
                                            Toast.makeText(getBaseContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Toast.makeText(getBaseContext(), "校验失败了", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {
                                    if(dialog!=null && dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 20002 from step 2 is forwarded. This screen reports the same code to its own caller
        // and closes, so the recovery flow unwinds; other results leave the user here.
        if(requestCode == 1006 && resultCode == 20002) {
            setResult(20002);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching the button after the activity is destroyed, and
        // nulling the field drops the reference.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
