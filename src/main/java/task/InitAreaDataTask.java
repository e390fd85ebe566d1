package task;

import com.elberio.app.exam.response.GetTestAreaResponse;
import com.elberio.app.location.entity.Area;
import com.elberio.app.unlogin.request.GetAreaListRequest;
import com.elberio.core.response.ApiException;

import org.xutils.DbManager;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

import utils.DbManagerHolder;

/**
 * 初始化省市数据: fetches the area list and keeps it in the local database.
 */
public class InitAreaDataTask extends AbsTask<GetTestAreaResponse> {

    @Override
    protected GetTestAreaResponse doBackground() throws Throwable {
        GetTestAreaResponse response = x.http().postSync(new GetAreaListRequest(), GetTestAreaResponse.class);
        if (!"1".equals(response.getStatus())) {
            throw new ApiException(response.getMsg());
        }
        DbManager db = DbManagerHolder.getDbManager();
        db.dropTable(Area.class);
        for (Area area : response.getArea()) {
            db.save(area);
        }
        return response;
    }
}
