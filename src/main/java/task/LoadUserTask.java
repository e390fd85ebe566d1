package task;

import com.elberio.app.me.entity.User;

import org.xutils.common.task.AbsTask;

import utils.DbManagerHolder;

/**
 * 读取本地保存的用户; getUser() is null when none is stored.
 */
public class LoadUserTask extends AbsTask<User> {

    private User user;

    @Override
    protected User doBackground() throws Throwable {
        user = DbManagerHolder.getDbManager().selector(User.class).findFirst();
        return user;
    }

    public User getUser() {
        return user;
    }
}
