/*
 * Registration screen. The user enters a mobile number, password, user name and SMS code, asks the
 * server for a code, then submits the registration. onCreate binds the views and loads the
 * background image. onClick checks the fields and posts requests through xUtils. Their callbacks
 * update the get-code button, dismiss the loading dialog and, on success, store the user and
 * finish. The countdown timer is shared with the code callback and is cancelled in onDestroy.
 */
package com.elberio.app.unlogin.activitys;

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

import com.elberio.app.R;
import com.elberio.app.unlogin.request.GetMobileCodeRequest;
import com.elberio.app.unlogin.request.RegisterRequest;
import com.bumptech.glide.Glide;

import org.xutils.x;

import so.laji.android.activity.BaseActivity;

/**
 * 用户注册
 */
public class UserRegisterActivity extends BaseActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_uname)
    EditText etUname;

    @BindView(R.id.et_mobile_code)
    EditText etMobileCode;

    @BindView(R.id.btn_get_code)
    Button btnGetCode;

    @BindView(R.id.btn_register)
    Button btnRegister;

    @BindView(R.id.topBar)
    RelativeLayout topBar;

    @BindView(R.id.bg)
    View bg;

    /**
     * This is set by the code-request callback after a successful request and stays null until
     * then.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);

        setStatusBarFontColor(false);
        // The Glide target sets the image as bg's background, which is why binding happens before
        // the load.
        Glide.with(this).load(Integer.valueOf(R.mipmap.user_login)).into(new UserRegisterActivity$1(this));
    }

    @OnClick({R.id.btn_title_back,R.id.btn_register, R.id.btn_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_back:
                onBackPressed();
                break;
            case R.id.btn_get_code:
                // The button label doubles as the countdown state. While it shows remaining
                // seconds it differs from get_code, so taps do nothing until onFinish restores the
                // label.
                if (btnGetCode.getText().equals(getString(R.string.get_code))) {
                    if (TextUtils.isEmpty(etMobile.getText())) {
                        Toast.makeText(getBaseContext(), R.string.username_empty, Toast.LENGTH_LONG).show();
                        etMobile.requestFocus();
                        return;
                    }
                    // dialog is not declared in this class, so it is inherited. The request
                    // callback dismisses it in onFinished.
                    dialog = DialogUtils.createLoadingDialog(this, "获取验证码...");
                    dialog.show();
                    x.http().post(new GetMobileCodeRequest(etMobile.getText().toString()), new UserRegisterActivity$2(this));
                }
                break;
            case R.id.btn_register:
                // Fields are checked in screen order. The first empty one gets a toast and focus,
                // and no request is sent until all four hold text.
                if (TextUtils.isEmpty(etMobile.getText())) {
                    Toast.makeText(getBaseContext(), R.string.username_empty, Toast.LENGTH_LONG).show();
                    etMobile.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText())) {
                    Toast.makeText(getBaseContext(), R.string.password_empty, Toast.LENGTH_LONG).show();
                    etPassword.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(etUname.getText())) {
                    Toast.makeText(getBaseContext(), R.string.uname_empty, Toast.LENGTH_LONG).show();
                    etUname.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(etMobileCode.getText())) {
                    Toast.makeText(getBaseContext(), R.string.code_empty, Toast.LENGTH_LONG).show();
                    etMobileCode.requestFocus();
                    return;
                }
                dialog = DialogUtils.createLoadingDialog(this, "");
                dialog.show();
                RegisterRequest request = new RegisterRequest();
                request.setPassword(etPassword.getText().toString().trim());
                // The code is sent untrimmed, unlike the other three values.
                request.setCode(etMobileCode.getText().toString());
                request.setMobile(etMobile.getText().toString().trim());
                request.setUname(etUname.getText().toString().trim());
                x.http().post(request, new UserRegisterActivity$3(this));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep writing to the button of the destroyed
        // activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
