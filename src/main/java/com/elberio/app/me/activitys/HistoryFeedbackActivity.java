/*
 * Shows the current user's past feedback in a pull-to-refresh list. onCreate sets up the adapter,
 * footer and refresh listener, then subscribes to User updates that fill currentUser. It calls
 * loadFeedback once, and each later pull calls it again. loadFeedback posts a request with the
 * user and device ids and, on a non-empty reply, replaces the adapter contents and scrolls to the
 * end. The subscription is released in onDestroy.
 */
package com.elberio.app.me.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.functions.Action1;

import utils.DeviceUtils;
import utils.DbManagerHolder;

import adapter.FeedbackAdapter;

import com.elberio.app.R;
import com.elberio.app.me.entity.User;
import com.elberio.app.me.request.HistoryFeedbackRequest;
import com.elberio.app.me.response.HistoryFeedbackResponse;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.x;

import rx.Subscription;

import so.laji.android.activity.BaseActivity;
import so.laji.android.logger.Logger;

import com.alibaba.fastjson.JSON;

/**
 * 历史反馈列表
 */
public class HistoryFeedbackActivity extends BaseActivity {

    @BindView(R.id.iv_feedback_list)
    ListView lvFeedbackList;

    @BindView(R.id.tv_top_bar)
    RelativeLayout topBar;

    @BindView(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_feedback);
        ButterKnife.bind(this);

        // 配置适配器
        feedbackAdapter = new FeedbackAdapter(this, new ArrayList<>());
        // The adapter starts with an empty list; each successful load clears and refills it.
        lvFeedbackList.setAdapter(feedbackAdapter);

        // Add footerview to ListView
        View footerview = LayoutInflater.from(this).inflate(R.layout.item_loading_footer_tips, null);
        // The footer is inflated without a parent and is never removed, so it stays below the
        // feedback rows.
        lvFeedbackList.addFooterView(footerview);

        // 配置下拉刷新
        swipyrefreshlayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // A pull in either direction triggers the same full reload, which replaces the
                // list rather than appending a page.
                loadFeedback();
            }
        });
        setStatusBarFontColor(true);
        // 订阅
        subscription = DbManagerHolder.getInstance().toObservable(User.class).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                setCurrentUser((User) obj);
            }

            /**
             * 设置当前用户
             */
            public void setCurrentUser(User user) {
                currentUser = user;
            }
        });
        // Runs right after subscribing; if no User has been delivered by then, this first request
        // carries an empty user_id.
        loadFeedback();
    }

    @OnClick(R.id.iv_goback)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Written only by the subscription in onCreate; null until the first User arrives.
     */
    User currentUser;

    Subscription subscription;

    FeedbackAdapter feedbackAdapter = null;


    /**
     * 读取历史反馈
     */
    void loadFeedback() {
        // The spinner is also shown for the initial load, not just for pulls; onFinished turns it
        // off.
        swipyrefreshlayout.setRefreshing(true);
        HistoryFeedbackRequest request = new HistoryFeedbackRequest();
        request.setUser_id(currentUser != null ? currentUser.getUser_id() : "");
        request.setDevice_id(DeviceUtils.getDeviceId((Context) this));
        x.http().post(request, new Callback.CommonCallback<HistoryFeedbackResponse>() {
            @Override
            public void onSuccess(HistoryFeedbackResponse historyFeedbackResponse) {
                Logger.logJson(JSON.toJSONString(historyFeedbackResponse));
                // A null reply, a null list and an empty list all give the same no-more-data toast
                // and leave the current rows untouched.
                if (historyFeedbackResponse == null || historyFeedbackResponse.getFeedback() == null || historyFeedbackResponse.getFeedback().isEmpty()) {
                    Toast.makeText(HistoryFeedbackActivity.this, R.string.tips_load_no_data_more, Toast.LENGTH_SHORT).show();
                } else {
                    // 填充列表
                    feedbackAdapter.clear();
                    // The list is replaced as a whole: the old entries are cleared, then the new
                    // ones are added in reply order.
                    for (int i = 0; i < historyFeedbackResponse.getFeedback().size(); i++) {
                        feedbackAdapter.add(historyFeedbackResponse.getFeedback().get(i));
                    }
                    // After the change is announced, the selection moves to position getCount() -
                    // 1, e.g. 4 for five entries, so the last entry is in view.
                    feedbackAdapter.notifyDataSetChanged();
                    // 滚动至最底部
                    lvFeedbackList.setSelection(feedbackAdapter.getCount() - 1);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors only show a toast; rows from the previous successful load stay visible.
                Toast.makeText(HistoryFeedbackActivity.this, R.string.tips_load_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Clearing the spinner here covers both the success and the error paths.
                swipyrefreshlayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the observable from delivering Users to this destroyed activity and
        // from holding the listener that references it.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
