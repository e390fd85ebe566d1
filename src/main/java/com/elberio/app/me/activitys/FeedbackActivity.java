package com.elberio.app.me.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elberio.app.R;
import com.elberio.app.me.entity.User;
import com.elberio.app.me.request.FeedbackRequest;
import com.elberio.core.response.BaseResponse;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

import so.laji.android.activity.BaseActivity;
import utils.DbManagerHolder;
import utils.DeviceUtils;
import utils.DialogUtils;

/**
 * 意见反馈: sends what the user wrote, with the device id under which HistoryFeedbackActivity
 * lists it.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        etContent = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_title_back).setOnClickListener(this);
        findViewById(R.id.tv_history_feedback).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        setStatusBarFontColor(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_back:
                onBackPressed();
                break;
            case R.id.tv_history_feedback:
                startActivity(new Intent(this, HistoryFeedbackActivity.class));
                break;
            case R.id.btn_submit:
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
                } else {
                    send(etContent.getText().toString().trim());
                }
                break;
        }
    }

    private void send(String content) {
        FeedbackRequest request = new FeedbackRequest();
        try {
            User user = DbManagerHolder.getDbManager().selector(User.class).findFirst();
            if (user != null) {
                request.setUser_id(user.getUser_id());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        request.setContent(content);
        request.setDevice_id(DeviceUtils.getDeviceId(this));
        dialog = DialogUtils.createLoadingDialog(this, "");
        dialog.show();
        x.http().post(request, new Callback.CommonCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if ("1".equals(result.getStatus())) {
                    Toast.makeText(FeedbackActivity.this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
                    etContent.setText("");
                } else {
                    Toast.makeText(FeedbackActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(FeedbackActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
