package tasks;

import com.elberio.app.me.entity.User;
import com.elberio.app.unlogin.request.UserLoginRequest;
import com.elberio.app.unlogin.response.UserLoginResponse;
import com.elberio.core.response.ApiException;

import org.xutils.DbManager;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

import utils.DbManagerHolder;

/**
 * 用户登录: sends mobile and password, and on success keeps the returned user as the only stored
 * one. A refusal fails the task with the server's message.
 */
public class UserLoginTask extends AbsTask<UserLoginResponse> {

    private final String mobile;
    private final String password;

    public UserLoginTask(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    protected UserLoginResponse doBackground() throws Throwable {
        UserLoginRequest request = new UserLoginRequest();
        request.setMobile(mobile);
        request.setPassword(password);
        UserLoginResponse response = x.http().postSync(request, UserLoginResponse.class);
        if (!"1".equals(response.getStatus()) || response.getUser() == null) {
            throw new ApiException(response.getMsg());
        }
        DbManager db = DbManagerHolder.getDbManager();
        db.dropTable(User.class);
        db.save(response.getUser());
        return response;
    }
}
