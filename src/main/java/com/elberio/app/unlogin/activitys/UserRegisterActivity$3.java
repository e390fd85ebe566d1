/*
 * Handles the registration reply. On success it replaces any stored user with one built from the
 * form fields and the server's user data, sets a result code and closes the activity. A null
 * reply, or status "1" with no user, shows the generic failure text. Any other status shows the
 * server's message. The loading dialog is closed in onFinished whichever path ran.
 */
package com.elberio.app.unlogin.activitys;

import android.widget.Toast;

import com.elberio.app.R;
import com.elberio.app.me.entity.User;
import com.elberio.app.unlogin.response.RegisterResponse;

import org.xutils.DbManager;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.DbException;

import utils.DbManagerHolder;

class UserRegisterActivity$3 implements CommonCallback<RegisterResponse> {
    final UserRegisterActivity activity;

    UserRegisterActivity$3(UserRegisterActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(RegisterResponse response) {
        // This check comes first so the status "1" branch below can call getUser() without a null
        // check.
        if (response == null || ("1".equals(response.getStatus()) && response.getUser() == null)) {
            Toast.makeText(this.activity.getBaseContext(), R.string.register_failed, Toast.LENGTH_LONG).show();
        } else if (!"1".equals(response.getStatus())) {
            Toast.makeText(this.activity.getBaseContext(), response.getMsg(), Toast.LENGTH_LONG).show();
        } else if ("1".equals(response.getStatus())) {
            DbManager db = DbManagerHolder.getDbManager();
            try {
                // Dropping the User table removes any previously stored user before the new one is
                // saved.
                db.dropTable(User.class);
                User user = new User();
                // Mobile and uname are read from the still-open form, trimmed, and not from the
                // reply.
                user.setMobile(this.activity.etMobile.getText().toString().trim());
                if (response.getUser().getAvatar() != null) {
                    user.setAvatar(response.getUser().getAvatar());
                }
                user.setCreate_time(response.getUser().getCreate_time());
                user.setUname(this.activity.etUname.getText().toString().trim());
                user.setUser_id(response.getUser().getUser_id());
                db.save(user);
                this.activity.setResult(20003);
                this.activity.finish();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public void onError(Throwable e, boolean b) {
        Toast.makeText(this.activity.getBaseContext(), R.string.register_failed, Toast.LENGTH_LONG).show();
    }

    public void onCancelled(CancelledException e) {
    }

    public void onFinished() {
        if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
            this.activity.dialog.dismiss();
        }
    }
}
