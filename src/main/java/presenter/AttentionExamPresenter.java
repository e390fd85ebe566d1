package presenter;

import com.elberio.app.exam.entity.Exam;
import com.elberio.app.exam.request.BindTestRequest;
import com.elberio.app.exam.request.GetTestRequest;
import com.elberio.app.exam.request.UnbindTestRequest;
import com.elberio.app.exam.response.GetTestResponse;
import com.elberio.core.request.BaseRequestParams;
import com.elberio.core.response.BaseResponse;
import com.elberio.app.me.entity.User;

import event.ExamAttentionEvent;

import org.xutils.common.Callback;
import org.xutils.x;

import so.laji.android.mvp.BasePresenter;
import utils.DbManagerHolder;
import view.AttentionExamView;

/**
 * 关注考试: loads the exam types with the exams that can be followed, hands the types to the view
 * and the first type's exams, as an ExamAttentionEvent, to the exam list; follows and unfollows an
 * exam.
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
                    if (result.getTest() != null && !result.getTest().isEmpty()) {
                        DbManagerHolder.getInstance().post(new ExamAttentionEvent(result.getTest().get(0).getTest()));
                    }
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

    /** Follows the exam when the user doesn't follow it yet, else unfollows it. */
    public void changeAttention(final Exam exam, User user) {
        final boolean follow = !"1".equals(exam.getIs_bind());
        BaseRequestParams request;
        if (follow) {
            BindTestRequest bind = new BindTestRequest();
            bind.setTest_id(exam.getId());
            request = bind;
        } else {
            UnbindTestRequest unbind = new UnbindTestRequest();
            unbind.setTest_id(exam.getId());
            request = unbind;
        }
        if (user != null) {
            request.setUser_id(user.getUser_id());
        }
        view.showLoading();
        x.http().post(request, new Callback.CommonCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (view == null) {
                    return;
                }
                if ("1".equals(result.getStatus())) {
                    exam.setIs_bind(follow ? "1" : "0");
                    view.notifyExamAttentionDataSetChanged();
                    view.setResultCode(20005);
                } else {
                    view.showMessage(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (view != null) {
                    view.showMessage("操作失败");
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
