/*
 * Lets the user edit their nickname. onCreate prefills the field from the "uname" extra, and
 * saving either closes without a request when nothing changed or posts a rename for the "user_id"
 * extra. On status "1" it writes the new name into the local User row, returns it as the "uname"
 * extra with result code 20004, and finishes. Other replies and errors only show a toast. A
 * loading dialog covers the request and is dismissed when it ends.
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

import utils.DialogUtils;

import com.elberio.app.R;
import com.elberio.app.me.entity.User;
import com.elberio.app.me.request.ChangeUnameRequest;
import com.elberio.core.response.BaseResponse;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import so.laji.android.activity.BaseActivity;
import so.laji.android.logger.Logger;

import utils.DbManagerHolder;

/**
 * 昵称重设
 */
public class NickNameResetActivity extends BaseActivity {

    @BindView(R.id.tv_new_nickname)
    EditText tvNewNickname;

    @BindView(R.id.tv_top_bar)
    RelativeLayout topBar;

    /**
     * Taken from the "user_id" extra; it names both the user in the server request and the local
     * row to update.
     */
    String userId;

    /**
     * The name shown when the screen opened, used to detect that nothing was changed.
     */
    String currentNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_reset);
        ButterKnife.bind(this);
        setStatusBarFontColor(true);
        userId = getIntent().getStringExtra("user_id");
        currentNickname = getIntent().getStringExtra("uname");
        tvNewNickname.setText(currentNickname);
        // Requires the "uname" extra, because its length places the cursor after the existing
        // text, e.g. at position 3 for "Ann".
        tvNewNickname.setSelection(currentNickname.length());
    }

    @OnClick({R.id.btn_title_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_back:
                onBackPressed();
                break;

            case R.id.tv_save:
                // Only an empty field is rejected here; a field of spaces passes this check
                // because trimming happens later.
                if (TextUtils.isEmpty(tvNewNickname.getText())) {
                    // 不允许昵称为空
                    Toast.makeText(this, R.string.tips_nickname_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // An unchanged name closes the screen with no request and no result set; the
                    // check uses the raw text while the request sends it trimmed, so "Ann "
                    // against a current "Ann" counts as a change and sends "Ann".
                    if (tvNewNickname.getText().toString().equals(currentNickname)) {
                        finish();
                    } else {
                        ChangeUnameRequest request = new ChangeUnameRequest();
                        request.setUser_id(userId);
                        request.setUname(tvNewNickname.getText().toString().trim());
                        dialog = DialogUtils.createLoadingDialog(this, "");
                        dialog.show();
                        x.http().post(request, new Callback.CommonCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                // A null body shows the same fixed message as a network error.
                                if (baseResponse == null) {
                                    Toast.makeText(NickNameResetActivity.this, 2131099726, Toast.LENGTH_SHORT).show();
                                } else if (!"1".equals(baseResponse.getStatus())) {
                                    Toast.makeText(NickNameResetActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NickNameResetActivity.this, R.string.tips_nickname_modify_success, Toast.LENGTH_SHORT).show();

                                    // 更新本地数据库
                                    try {
                                        // Sets uname on every local User row whose user_id equals
                                        // userId; the returned row count is only logged.
                                        int nick = DbManagerHolder.getDbManager().update(User.class, WhereBuilder.b("user_id", "=", userId), new KeyValue("uname", tvNewNickname.getText().toString().trim()));
                                        Logger.log("更新结果:" + nick);
                                    } catch (DbException e) {
                                        // A database failure is only printed, so the caller still
                                        // receives the new name and the screen still finishes.
                                        e.printStackTrace();
                                    }
                                    // 回传数据
                                    Intent intent = new Intent();
                                    intent.putExtra("uname", tvNewNickname.getText().toString().trim());
                                    // The caller gets result code 20004 with the trimmed name
                                    // under "uname", read again from the field at this point.
                                    setResult(20004, intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                Toast.makeText(NickNameResetActivity.this, 2131099726, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {
                                // Runs when the request ends after success or error, so the dialog
                                // is closed on both paths; the checks skip dismissing a dialog
                                // that is absent or already hidden.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
}
