/*
 * Second step of password recovery. It shows the mobile number passed in the launching intent,
 * takes a new password, and posts it together with the intent's token. The name field is hidden,
 * and only the password and token go into the request. The callback class handles the reply: on
 * success it saves the user and finishes with result 20002. LoginActivity treats that code as a
 * completed login when it comes back for request 1007.
 */
package com.elberio.app.unlogin.activitys;

import android.os.Bundle;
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
import com.elberio.app.unlogin.request.PasswordRetrieveRequest;
import com.bumptech.glide.Glide;

import org.xutils.x;

import so.laji.android.activity.BaseActivity;

public class ForgotPasswordStep2Activity extends BaseActivity {
  @BindView(R.id.et_mobile) EditText etMobile;
  @BindView(R.id.et_name) EditText etName;
  @BindView(R.id.et_new_password) EditText etNewPassword;
  @BindView(R.id.btn_confirm) Button btnConfirm;
  @BindView(R.id.btn_title_back) Button btnTitleBack;
  @BindView(R.id.top_bar) RelativeLayout topBar;
  @BindView(R.id.bg) View bg;
  private String token;
  private String mobile;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2130968607);
    ButterKnife.bind(this);
    etName.setVisibility(View.GONE);
    setStatusBarFontColor(false);

    // Either extra may be absent. Then the field stays null and the mobile field shows empty text.
    token = getIntent().getStringExtra("token");
    mobile = getIntent().getStringExtra("mobile");
    etMobile.setText(mobile);

    // Load the background image and apply it to the bg view
    Glide.with(this).load(Integer.valueOf(2130903064)).into(new ForgotPasswordStep2Activity$1(this));
  }


  @OnClick({ R.id.btn_title_back, R.id.btn_confirm }) public void onClick(View view) {
    switch (view.getId()) {

      case R.id.btn_title_back:
        onBackPressed();
        break;

      case R.id.btn_confirm:
        if (TextUtils.isEmpty(etNewPassword.getText())) {
          Toast.makeText(this, "新密码不能为空!", Toast.LENGTH_LONG).show();
          return;
        }
        // The dialog is stored on the inherited field so that the callback's onFinished can find
        // and dismiss it once the post completes, whether it succeeded or failed.
        dialog = DialogUtils.createLoadingDialog(this, "提交数据...");
        dialog.show();

        PasswordRetrieveRequest request = new PasswordRetrieveRequest();
        request.setPassword(etNewPassword.getText().toString().trim());
        request.setToken(token);
        x.http().post(request, new ForgotPasswordStep2Activity$2(this));
        break;
    }
  }
}
