package presenter;

import com.elberio.app.exam.request.GetTestRequest;
import com.elberio.app.exam.response.GetTestResponse;
import com.elberio.app.me.entity.User;

import event.ExamAttentionEvent;

import org.xutils.common.Callback;
import org.xutils.x;

import so.laji.android.mvp.BasePresenter;
import utils.DbManagerHolder;
import view.AttentionExamView;

/**
 * 关注考试: loads the exams that can be followed and hands them to the view and, as an
 * ExamAttentionEvent, to the exam list.
 */
public class AttentionExamPresenter extends BasePresenter<AttentionExamView> {

    public void loadData(User user) {
        view.showLoading();
        GetTestRequest request = new GetTestRequest();
        if (user != null) {
            request.setUser_id(user.getUser_id());
        }
        x.http().post(request, new Callback.CommonCallback<GetTestResponse>() {
            @Override
            public void onSuccess(GetTestResponse result) {
                if (view == null) {
                    return;
                }
                if ("1".equals(result.getStatus())) {
                    view.showExamTypes(result.getTest());
                    DbManagerHolder.getInstance().post(new ExamAttentionEvent(result.getTest()));
                } else {
                    view.showMessage(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (view != null) {
                    view.showMessage("加载失败");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
