/*
 * Screen where the user changes a password. onCreate binds the views and reads the user id from
 * the launching intent. onClick either goes back or, on save, runs the checks in order (old empty,
 * new empty, new equal to old, new shorter than six); the first check that fails shows a toast and
 * stops. When all checks pass, a change request is posted through xUtils behind a progress dialog
 * that onFinished dismisses. A status of "1" closes the screen; any other status shows the
 * server's message.
 */
package com.elberio.app.me.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elberio.app.R;
import com.elberio.app.me.request.ChangePasswordRequest;
import com.elberio.core.response.BaseResponse;

import org.xutils.common.Callback;
import org.xutils.x;

import so.laji.android.activity.BaseActivity;
import utils.DialogUtils;

/**
 *
 * 密码修改界面
 *
 */
public class PasswordResetActivity extends BaseActivity {


    @BindView(R.id.et_old_password)
    EditText tvOldPassword;
    @BindView(R.id.et_new_password)
    EditText tvNewPassword;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    /**
     * Set once in onCreate from the "user_id" extra, which SettingActivity fills; if the extra is
     * absent it is null and goes into the request unchanged.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968615);
        ButterKnife.bind(this);
        setStatusBarFontColor(true);
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
    }


    @OnClick({R.id.btn_title_back,R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_title_back:onBackPressed();break;
            case R.id.tv_save:
                // TextUtils.isEmpty looks at the raw text, so a field holding only spaces passes
                // here; if both fields are only spaces, both trim to "" and the same-password
                // toast below fires instead.
                if(TextUtils.isEmpty(tvOldPassword.getText()))
                {
                    Toast.makeText(this, 2131099731, Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(tvNewPassword.getText()))
                {
                    Toast.makeText(this, 2131099724, Toast.LENGTH_SHORT).show();
                }else if(tvNewPassword.getText().toString().trim().equals(tvOldPassword.getText().toString().trim()))
                {
                    // The old and new passwords are compared after trimming, as they are sent.
                    Toast.makeText(this, 2131099735, Toast.LENGTH_SHORT).show();
                }else if(tvNewPassword.getText().toString().trim().length()<6)
                {
                    // The new password must be at least 6 characters, counted after trimming.
                    Toast.makeText(this, 2131099723, Toast.LENGTH_SHORT).show();
                }else
                {
                    // dialog is not declared in this class, so it is an inherited field; it is
                    // shown before the post and closed only in onFinished.
                    dialog = DialogUtils.createDialog(this, "");
                    dialog.show();
                    ChangePasswordRequest request = new ChangePasswordRequest();
                    // Both values are trimmed exactly as in the checks above, so what was
                    // validated is what gets sent.
                    request.setNew_password(tvNewPassword.getText().toString().trim());
                    request.setOld_password(tvOldPassword.getText().toString().trim());
                    request.setUser_id(userId);
                    x.http().post(request, new Callback.CommonCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            // A null result is treated like a network error and gets the same
                            // toast as onError.
                            if(result==null)
                            {
                                Toast.makeText(PasswordResetActivity.this,2131099722, Toast.LENGTH_SHORT).show();
                            }else {
                                // Only the string "1" counts as success; any other status,
                                // including null, falls to the server message toast and the screen
                                // stays open.
                                if("1".equals(result.getStatus()))
                                {
                                    Toast.makeText(PasswordResetActivity.this,2131099725, Toast.LENGTH_SHORT).show();
                                   finish();
                                }else{
                                    Toast.makeText(PasswordResetActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(PasswordResetActivity.this,2131099722, Toast.LENGTH_SHORT).show();
                        }

                        // Cancellation shows nothing; onFinished still runs and closes the dialog.
                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // xUtils calls onFinished after success, error or cancel, so this is
                            // the single place the progress dialog is dismissed.
                            if(dialog!=null&&dialog.isShowing())
                            {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                break;
        }
    }
}
