/*
 * Shows the user's followed exams as a list of news items under a list header. The header holds
 * one view per subject, built from a cached exam JSON, and it differs for logged-in and logged-out
 * users. Requests go through AppRequest, and only command 44 is handled. In connnectFinish the
 * hot-list cache is read again; on a first page the header is rebuilt and the adapter refilled,
 * otherwise data is appended, and load-more stays enabled only while the item count is a multiple
 * of 20. pageIndex and isLoadMore track the pending page so a failed load-more rolls back, and
 * menu events and the back key are forwarded to a child fragment in content_viewgroup.
 */
package com.BellaDor.ExamHelper.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ListDataModel;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.HomeActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.adapter.HomeNewsDataAdapter;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoHorView;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoNoLoginView;
import com.BellaDor.ExamHelper.ui.view.MyLinearLayout;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.PixelUtil;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class MyNewExamListFragment extends GesFragment implements CommonBar.MenuCallBack, XListView.IXListViewListener, ResideMenu.OnMenuListener{
	
	@ViewInject(R.id.my_exam_list)
	private XListView examListView;
	@ViewInject(R.id.parent_view)
	private MyLinearLayout parentView;//我的关注，主布局父布局
	private View examContentView;//我的关注中考试headView
	private HomeNewsDataAdapter myExamListAdapter;//我的关注科目列表
	/**
	 * Null when the adapter is created; notifyData or the cache read in connnectFinish fills it,
	 * and resetHeadview needs it to be non-null.
	 */
	private ZdfJson examZdfJson;//考试列表json
	LinearLayout rootView;
	private List<Subject> subjectList;//考试列表
	/**
	 * Starts at 1; onLoadMore pre-increments it and a failed load-more decrements it again.
	 */
	private int pageIndex = 1;
	private boolean isLoadMore = false;
	/**
	 * The cast in onActivityCreated means the host activity must be a HomeActivity, or a
	 * ClassCastException is thrown.
	 */
	HomeActivity homeActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_exam_new_list_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		homeActivity = (HomeActivity) activity;
		examContentView = LayoutInflater.from(getActivity()).inflate(R.layout.my_exam_content_layout, null);
		rootView = (LinearLayout) examContentView.findViewById(R.id.layout_exam_content);
		examListView.addHeaderView(examContentView);
		// Load-more stays off until a response shows a full page of 20 items.
		examListView.setPullLoadEnable(false);
		examListView.setXListViewListener(this);
		myExamListAdapter=new HomeNewsDataAdapter(activity,examZdfJson);
		examListView.setAdapter(myExamListAdapter);
		// Starts with page 1; this differs from a pull refresh only in leaving isListRefesh false.
		refreshData();
	}
	
	@Override
	public MyLinearLayout getParentView() {
		return parentView;
	}
	
	// 重新构建HeadView
	private void resetHeadview(LinearLayout rootView) {
		// The empty list is replaced at once by the JSON result; a null or empty subject list
		// leaves rootView's existing children untouched.
		subjectList = new ArrayList<Subject>();
		subjectList = examZdfJson.getList(Value.Json_key.tests.name(),
				Subject.class);
		if (subjectList != null && subjectList.size() > 0) {
			// Children are removed before rebuilding, so repeated responses don't stack duplicate
			// subject views.
			rootView.removeAllViews();// 先移除子View，防止重复加载滞留现象
			User user = ((ExamHelperApplication) getActivity()
					.getApplicationContext()).getLoginUser();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// When logged in, each subject gets an ExamInfoHorView and then a bottom view whose
			// tip text is cleared and fixed at 17.5dp tall. When logged out, a top banner whose
			// button acts like the right menu comes first, then an ExamInfoNoLoginView per
			// subject, then the bottom view unchanged.
			if (user != null) {// 已登录状态
				for (int i = 0; i < subjectList.size(); i++) {
					Subject subject = subjectList.get(i);
					ExamInfoHorView examInfoView = new ExamInfoHorView(
							homeActivity, subject);
					examInfoView.getView().setLayoutParams(params);
					rootView.addView(examInfoView.getView());
				}
				LinearLayout bottomView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_exam_item_no_login_bottom_layout, null, false);
				TextView textView = (TextView) bottomView.findViewById(R.id.tv_hot_tips);
				textView.setText("");
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(getActivity(), 17.5f));
				textView.setLayoutParams(params1);
				rootView.addView(bottomView);
			} else {// 未登录状态，或者是登录失效
				View topView = LayoutInflater.from(activity).inflate(R.layout.my_exam_item_no_login_top_layout, null, false);
				topView.findViewById(R.id.add_attention_banner_btn).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								rightMenuEvent(v);
							}
						});
				rootView.addView(topView);
				for (int i = 0; i < subjectList.size(); i++) {
					Subject subject = subjectList.get(i);
					ExamInfoNoLoginView examInfoNoLoginView = new ExamInfoNoLoginView(
							homeActivity, subject, false);
					examInfoNoLoginView.getView().setLayoutParams(params);
					rootView.addView(examInfoNoLoginView.getView());
				}
				View hotView = LayoutInflater.from(activity).inflate(R.layout.my_exam_item_no_login_bottom_layout, null, false);
				rootView.addView(hotView);
			}
		}
		//显示引导图
		 CommmonMethod
		 .showGuideView(getActivity(),
		 R.drawable.setting_tutorial_frame0);
	}
	
	@OnItemClick(R.id.my_exam_list)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter comes from the list view itself, so position is passed unchanged; any row
		// that gives no item is skipped by the null check.
		Adapter mAdapter = parent.getAdapter();
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		ListDataModel listDataModel = (ListDataModel) mAdapter.getItem(position);
		if (listDataModel != null) {
			Intent it = new Intent(activity, MyWebActivity.class);
			it.putExtra("requestId", 17);
			it.putExtra("url",
					String.format(Value.EXAM_INFO_URL, listDataModel.getId()));
			it.putExtra("title", listDataModel.getTitle());// 题目
			it.putExtra("headpic", listDataModel.getHeadpic());// 封面
			it.putExtra("testName", listDataModel.getTest_name());// 所属考试
			// CLEAR_TOP closes activities above an existing MyWebActivity in the task instead of
			// stacking another one.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			StatisticsUtils.onEvent(activity.getApplicationContext(),
					"InformationInfoFromMyExam");
			StatisticsUtils.onEvent(activity.getApplicationContext(),
					"InformationInfo");
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(getActivity(), "MyNewExamListFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(getActivity(), "MyNewExamListFragment");
	}
	
	@Override
	public void notifyData(ZdfJson zdfJson) {
		// The header is rebuilt only when the adapter exists and new JSON is given, but onRefresh
		// below runs in every case, so a network refresh always starts.
		if (myExamListAdapter != null && zdfJson != null) {
			examZdfJson = zdfJson;
			if (examContentView != null) {
				rootView.removeAllViews();
			}
			resetHeadview(rootView);
		}
		onRefresh();
	}
	
	@Override
	public int getFragmentSince() {
		return 6;
	}
	
	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg) {
		super.connnectFinish(cmd, code, o, msg);
		// 获取热门考试列表缓存
		try {
			// Every response swaps examZdfJson for the "hot_list_cache" data, and that cache, not
			// o, is what feeds the header and adapter; o only decides whether they update. If
			// parsing throws, the previous JSON is kept.
			examZdfJson = CommmonMethod.praseLocalCacheJsonData(
					activity.getApplicationContext(),
					"hot_list_cache");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cmd == 44) {
			examListView.stopRefresh();
			examListView.setOnScrollListener(new PauseOnScrollListener(SelfImageLoader.getInstance(getActivity().getApplicationContext()),true, true));
			if (o != null) {
				if (!isLoadMore) {
					resetHeadview(rootView);
					myExamListAdapter.refreshData(examZdfJson);
				} else {
					myExamListAdapter.loadMoreData(examZdfJson);
				}
				// For example, a count of 20 or 40 enables load-more and 37 disables it; a count
				// of 0 also enables it.
				if (myExamListAdapter.getCount() % 20 == 0) {
					examListView.setPullLoadEnable(true);
				} else {
					examListView.setPullLoadEnable(false);
				}
			}
		}
	}
	
	@Override
	public void connectFail(int cmd, HttpException e, String msg) {
		super.connectFail(cmd, e, msg);
		// Rolls back the page bump from onLoadMore. From page 1 a load-more asks for 2, a failure
		// resets pageIndex to 1, and the next load-more asks for 2 again.
		if (cmd == 44 && isLoadMore) {
			pageIndex--;
			isLoadMore = false;
		}
		examListView.stopLoading();
	}
	
	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		// Every child fragment is cast to BaseFragment, and only the visible ones are told the
		// network is unavailable.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments!=null) {
			for (Fragment f : fragments) {
				BaseFragment fragment = (BaseFragment) f;
				if (fragment!=null&&fragment.isVisible()) {
					fragment.unAvailableNetwork();
				}
			}
		}
		if (isLoadMore) {
			pageIndex--;
			isLoadMore = false;
		}
		examListView.stopLoading();
		show2_2AlertDialog(activity);
	}
	@Override
	public void openMenu() {
		if (parentView != null) {
			parentView.setEnableEvent(false);
			FragmentManager fm = getChildFragmentManager();
			if (fm != null) {
				// The menu state is forwarded only to a visible child in content_viewgroup, after
				// this fragment's own parent events are switched off.
				BaseFragment fragment = (BaseFragment) fm.findFragmentById(R.id.content_viewgroup);
				if (fragment != null && fragment.isVisible()) {
					fragment.openMenu();
				}
			}
		}
	}
	
	@Override
	public void closeMenu() {
		if (parentView != null) {
			parentView.setEnableEvent(true);
			FragmentManager fm = getChildFragmentManager();
			if (fm != null) {
				BaseFragment fragment = (BaseFragment) fm.findFragmentById(R.id.content_viewgroup);
				if (fragment != null && fragment.isVisible()) {
					fragment.closeMenu();
				}
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// Resets to page 1 and clears isLoadMore, so connnectFinish treats the result as a fresh
		// first page and rebuilds the header.
		isListRefesh = true;
		pageIndex = 1;
		isLoadMore = false;
		AppRequest.StartExamNewIndexRequest(activity, null, this, 0, pageIndex);
	}
	
	@Override
	public void refreshData() {
		isListRefesh = false;
		pageIndex = 1;
		isLoadMore = false;
		AppRequest.StartExamNewIndexRequest(activity, null, this, 0, pageIndex);
	}
	
	@Override
	public void onLoadMore() {
		isListRefesh = true;
		isLoadMore = true;
		// Pre-increment means the request asks for the next page; pageIndex then stays there
		// unless a failure rolls it back.
		AppRequest.StartExamNewIndexRequest(activity, null, this, 0, ++pageIndex);
	}
	
	@Override
	public void leftMenuEvent(View view) {
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content_viewgroup);
		// When a nested MyNewExamListFragment is shown in content_viewgroup, the left button pops
		// it off the back stack instead of toggling the menu.
		if (fragment!=null&&fragment instanceof MyNewExamListFragment) {
			 getChildFragmentManager().popBackStackImmediate();
		} else if (resideMenu!=null&&!resideMenu.isOpened()) {
			resideMenu.openMenu(0);
		} else if (resideMenu!=null&&resideMenu.isOpened()){
			resideMenu.closeMenu();
		}
	}
	
	@Override
	public void rightMenuEvent(View view) {
		//跳转到考试列表页
		((HomeActivity)activity).changeFragment(3, true, false);
	}
	
	@Override
	public void centerMenuEvent(View view) {
	}
	
	@Override
	public void initCommonBarAndResizeMenu(CommonBar commonBar,
			ResideMenu resideMenu) {
		super.initCommonBarAndResizeMenu(commonBar, resideMenu);
		commonBar.setLeftMenuBackground(R.drawable.button_menu);
		commonBar.setCenterMenuBackground(R.string.my_exam_label);
		commonBar.setRightMenuBackground(R.drawable.button_add);
		commonBar.setMenuCallBack(this);
		commonBar.getTriangView().clearAnimation();
		commonBar.getTriangView().setVisibility(View.GONE);
		// Each setup allows menu scaling and re-enables parent events, whatever state was set
		// before.
		resideMenu.setCanScale(true);
		closeMenu();
		resideMenu.setMenuListener(this);//我的关注左菜单打开和关闭监听
	}

	@Override
	public void dialogCancelAction(DialogInterface dialog) {
		super.dialogCancelAction(dialog);
		// Cancelling the dialog or destroying the view drops any pending command-44 request, so no
		// response reaches a view that is gone.
		AppRequest.cancelRecentlyRequest(44);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppRequest.cancelRecentlyRequest(44);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns true only when a nested MyNewExamListFragment was popped, leaving the key to the
		// caller otherwise.
		boolean flag = false;
		Fragment f = getChildFragmentManager().findFragmentById(R.id.content_viewgroup);
		if (f instanceof MyNewExamListFragment) {
			 getChildFragmentManager().popBackStackImmediate();
			 flag = true;
		}
		return flag;
	}
	
}
