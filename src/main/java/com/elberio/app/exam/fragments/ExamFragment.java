/*
 * Fragment listing the user's exams, with pull-to-refresh and an empty state that leads to
 * AttentionExamActivity. Loading goes through requestExamList, which posts a GetUserTestRequest
 * only for the message "need_req_exam_list" and only while dataLoaded is false; the response
 * callback then sets that flag. onCreateView sends no request itself; loads come from String
 * messages on DbManagerHolder's stream, from pull-to-refresh, and from an activity result of 20005
 * or 20006, and the last two clear the flag first. Tapping an exam opens ExamDetailActivity.
 */
package com.elberio.app.exam.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.DbManagerHolder;

import com.elberio.app.R;
import com.elberio.app.exam.activitys.AttentionExamActivity;
import com.elberio.app.exam.adapter.ExamListAdapter;
import com.elberio.app.exam.request.GetUserTestRequest;
import com.elberio.app.index.activitys.MainActivity;
import com.elberio.app.me.entity.User;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.util.ArrayList;

import org.xutils.x;

import rx.Subscription;
import so.laji.android.logger.Logger;

/**
 *
 * 考试主面板
 *
 */
public class ExamFragment extends Fragment {

    /**
     * Kept so it can be dropped on destroy and before resubscribing in onCreateView, leaving at
     * most one live subscription per fragment instance.
     */
    Subscription subscription;

    @BindView(R.id.examList)
    ListView examList;

    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.topBar)
    RelativeLayout topBar;

    @BindView(R.id.mSwipyRefreshLayout)
    SwipyRefreshLayout mSwipyRefreshLayout;

    ExamListAdapter adapter = null;

    /**
     * Guard read by requestExamList: the success callback sets it, and pull-to-refresh or a
     * matching activity result clears it.
     */
    boolean dataLoaded = false;

    User user = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("onCreateView");

        View v = inflater.inflate(R.layout.base_exam_list, null);
        ButterKnife.bind(this, v);

        // user may be null, and the request then goes out without a user id.
        user = getArguments().getParcelable("user");

        mSwipyRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipyRefreshLayout.setOnRefreshListener(new ExamFragment$1(this));

        adapter = new ExamListAdapter(getActivity(), new ArrayList<>());

        View footerView = inflater.inflate(R.layout.view_footer, null);

        // Header and footer both inflate view_footer; the header shifts list positions by one,
        // which the item click handler covers by using getItemAtPosition.
        examList.addFooterView(footerView);
        examList.addHeaderView(inflater.inflate(R.layout.view_footer, null));

        examList.setAdapter(adapter);
        examList.setOnItemClickListener(new ExamFragment$2(this));

        ((MainActivity) getActivity()).updateStatusBarFontColor(false);

        // Hidden until a successful response reports no exams.
        emptyView.setVisibility(View.GONE);

        /*
         * 监听 考试列表加载监听
         */
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Every String posted to DbManagerHolder's stream reaches requestExamList, and any other
        // message is ignored there.
        subscription = DbManagerHolder.getInstance().toObservable(String.class).subscribe(new ExamFragment$3(this));

        return v;
    }

    public void requestExamList(String message) {
        Logger.log("message : " + message);
        // Any other message is only logged.
        if ("need_req_exam_list".equals(message)) {
            // Skipping while dataLoaded is set stops repeated messages from fetching again; the
            // refresh paths clear the flag before calling.
            if (dataLoaded) {
                Logger.log("触发过 reloadExamData 方法", new Object[0]);
                return;
            }
            // The spinner started here is stopped by the callback's onFinished.
            mSwipyRefreshLayout.setRefreshing(true);
            GetUserTestRequest request = new GetUserTestRequest();
            if (user != null) {
                request.setUser_id(user.getUser_id());
            }
            x.http().post(request, new ExamFragment$4(this));
        }
    }

    @OnClick({R.id.emptyLayout, R.id.tvWarnMessage, R.id.tvApply})
    public void onClick(View view) {
        // All three views open the same screen, and its result comes back under request code 1004.
        switch (view.getId()) {
            case R.id.emptyLayout:
            case R.id.tvWarnMessage:
            case R.id.tvApply:
                Intent intent = new Intent(getActivity(), AttentionExamActivity.class);
                intent.putExtra("user", user);
                startActivityForResult(intent, 1004);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("ExamFragment 触发 onActivityResult [reqCode=" + requestCode + "] [resCode=" + resultCode + "]");
        // Only result codes 20005 and 20006 trigger a reload, whatever the request code.
        // dataLoaded must be cleared first, or requestExamList would return early.
        if (resultCode == 20005 || resultCode == 20006) {
            dataLoaded = false;
            requestExamList("need_req_exam_list");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the stream from calling into a destroyed fragment.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
