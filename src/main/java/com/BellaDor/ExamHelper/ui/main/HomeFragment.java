/*
 * Home screen that loads the exam index and hosts one child fragment in content_viewgroup, either
 * a recommendation page or the user's exam list. Each request outcome goes first through
 * BaseFragment, then to every visible child, then toggles the retry view and tries the stored
 * notice dialog. On success the child is chosen from the locally cached hot-list data rather than
 * from the response object. Menu opening and closing, hidden changes, the back key and the left
 * button are routed to or through the current child.
 */
package com.BellaDor.ExamHelper.ui.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.HomeActivity;
import com.BellaDor.ExamHelper.ui.view.MyLinearLayout;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;

import java.util.List;

public class HomeFragment extends GesFragment implements CommonBar.MenuCallBack,ResideMenu.OnMenuListener,MyLinearLayout.OnClickListener{

	@ViewInject(R.id.parent_view)
	private MyLinearLayout parentView;
	private MyNewExamListFragment myExamListFragment;
	private RecommentFragment recommentFragment;
	@ViewInject(R.id.load_fail_view)
	private TextView loadFailView;
	private boolean isAddOldExamListFragment=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_layout, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		parentView.setOnClickListener(this);
		// Starts the first load with isListRefesh false, so the wait dialog is shown.
		onRefresh(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(getActivity(), "HomeFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(getActivity(), "HomeFragment");
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Passes the hidden change on to the child in content_viewgroup.
		FragmentManager fm = getChildFragmentManager();
		if (fm != null) {
			BaseFragment fragment = (BaseFragment) fm
					.findFragmentById(R.id.content_viewgroup);
			if (fragment != null && fragment.isAdded()) {
				fragment.onHiddenChanged(hidden);
			}
		}
	}
	@Override
	public void connectFail(int cmd, HttpException e, String msg) {
		super.connectFail(cmd, e, msg);
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if(fragments!=null){
			for (Fragment f : fragments) {
				// Every child must be a BaseFragment or this cast throws; only visible children
				// get the failure.
				BaseFragment fragment = (BaseFragment)f;
				if(fragment!=null&&fragment.isVisible()){
					fragment.connectFail(cmd,e,msg);
				}
			}
		}
		// The retry view stays visible until a later success hides it.
		loadFailView.setVisibility(View.VISIBLE);
		show2_2AlertDialog(activity);
	}
	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg) {
		super.connnectFinish(cmd, code, o, msg);
		loadFailView.setVisibility(View.GONE);
		// The child is swapped before forwarding. Because commitAllowingStateLoss is asynchronous,
		// a child added now is not yet in the list below and does not get this result.
		checkShowFragment();
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if(fragments!=null){
			for (Fragment f : fragments) {
				BaseFragment fragment = (BaseFragment)f;
				if(fragment!=null&&fragment.isVisible()){
					fragment.connnectFinish(cmd, code, o,msg);
				}
			}
		}
		// The notice dialog is tried after every outcome; its shared flag limits it to one
		// showing.
		show2_2AlertDialog(activity);
	}
	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if(fragments!=null){
			for (Fragment f : fragments) {
				BaseFragment fragment = (BaseFragment)f;
				if(fragment!=null&&fragment.isVisible()){
					fragment.unAvailableNetwork();
				}
			}
		}
		loadFailView.setVisibility(View.VISIBLE);
		show2_2AlertDialog(activity);
	}
	
	/**
	 * With no tests in the cache, the recommendation page replaces whatever child is shown. With
	 * tests, a new exam list is added only when there is no child yet or the first child is the
	 * recommendation page. Otherwise each added child gets the data through notifyData, so every
	 * child must be a GesFragment.
	 */
	private void checkShowFragment() {
			ZdfJson zdfJson=null;;
			try {
				zdfJson=CommmonMethod.praseLocalCacheJsonData(activity.getApplicationContext(), "hot_list_cache");
				// A null cache result makes this log line throw. The catch absorbs it, zdfJson
				// stays null and no child changes.
				LogUtils.d("zdfJson---------"+zdfJson.getJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(zdfJson!=null){
				if(zdfJson.isEmpty(Value.Json_key.tests.name())){
					recommentFragment = new RecommentFragment();
					recommentFragment.setZdfJson(zdfJson);
					// Children get the same ResideMenu so their menu handling acts on the shared
					// menu.
					recommentFragment.setResideMenu(resideMenu);
					getChildFragmentManager().beginTransaction()
					.replace(R.id.content_viewgroup, recommentFragment).commitAllowingStateLoss();
				}else{
					List<Fragment> fragments = getChildFragmentManager().getFragments();
					if(fragments==null || fragments.isEmpty() || fragments.get(0) instanceof RecommentFragment){
						myExamListFragment = new MyNewExamListFragment();
						myExamListFragment.setResideMenu(resideMenu);
						getChildFragmentManager().beginTransaction()
						.replace(R.id.content_viewgroup, myExamListFragment).commitAllowingStateLoss();
					}else{
						for(Fragment f:fragments){
							if(f!=null&&f.isAdded()){
								GesFragment gesFragment = (GesFragment)f;
								gesFragment.notifyData(zdfJson);
							}
						}
					}
				}
			}
	}



	@Override
	public void leftMenuEvent(View v) {
		// While the exam list is shown and the child back stack has an entry, the left button
		// pops the child back stack instead of toggling the menu.
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content_viewgroup);
		if(fragment!=null && fragment instanceof MyNewExamListFragment && getChildFragmentManager().getBackStackEntryCount()>0){
			getChildFragmentManager().popBackStackImmediate();
		}else{
			if (resideMenu != null && !resideMenu.isOpened()) {
				resideMenu.openMenu(0);
			} else if (resideMenu != null && resideMenu.isOpened()) {
				resideMenu.closeMenu();
			}
		}
	}

	/**
	 * The host must be a HomeActivity or this cast throws.
	 */
	@Override
	public void rightMenuEvent(View v) {
		((HomeActivity)activity).changeFragment(3, true,false);
	}

	@Override
	public void centerMenuEvent(View v) {

	}
	
	@Override
	public void openMenu() {
		// Content events are turned off and the visible child is told the menu opened; nothing
		// happens while parentView is null, as before the views are injected.
		if(parentView!=null){
			parentView.setEnableEvent(false);
			FragmentManager fm = getChildFragmentManager();
			if (fm != null) {
				BaseFragment fragment = (BaseFragment) fm
						.findFragmentById(R.id.content_viewgroup);
				if (fragment != null && fragment.isVisible()) {
					fragment.openMenu();
				}
			}
		}
	}
	@Override
	public void closeMenu() {
		if(parentView!=null){
			parentView.setEnableEvent(true);
			FragmentManager fm = getChildFragmentManager();
			if (fm != null) {
				BaseFragment fragment = (BaseFragment) fm
						.findFragmentById(R.id.content_viewgroup);
				if (fragment != null && fragment.isVisible()) {
					fragment.closeMenu();
				}
			}
		}
	}


	public void onRefresh(boolean isListRef) {
		isListRefesh = isListRef;
		// The flag decides whether preparUISendRequest shows the wait dialog: false shows it, true
		// skips it.
		AppRequest.StartExamNewIndexRequest(activity, null, this, 0, 1);
	}

	/**
	 * Tapping the retry view reloads with the wait dialog shown.
	 */
	@OnClick(R.id.load_fail_view)
	public void retry(View v){
		onRefresh(false);
	}
	/**
	 * Cancels by the same request id as onDestroyView.
	 */
	@Override
	public void dialogCancelAction(DialogInterface dialog) {
		super.dialogCancelAction(dialog);
		AppRequest.cancelRecentlyRequest(44);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppRequest.cancelRecentlyRequest(44);
	}
	@Override
	public void refreshData() {
		LogUtils.d("homeActivity  reciver HomeFragment  refresh");
		onRefresh(false);
	}
	
	@Override
	public int getFragmentSince() {
		return 1;
	}

	@Override
	public void initCommonBarAndResizeMenu(CommonBar commonBar,
			ResideMenu resideMenu) {
		super.initCommonBarAndResizeMenu(commonBar,resideMenu);
		// isAddOldExamListFragment chooses a back icon over the menu icon for the left button.
		if(isAddOldExamListFragment){
			commonBar.setLeftMenuBackground(R.drawable.button_back);
		}else{
			commonBar.setLeftMenuBackground(R.drawable.button_menu);
		}
		commonBar.setCenterMenuBackground(R.string.my_exam_label);
		commonBar.setRightMenuBackground(R.drawable.button_add);
		commonBar.setMenuCallBack(this);
		commonBar.getTriangView().clearAnimation();
		commonBar.getTriangView().setVisibility(View.GONE);
		resideMenu.setCanScale(true);
		// This is the fragment's own closeMenu, which turns content events back on and tells the
		// child; it does not close the resideMenu.
		closeMenu();
		resideMenu.setMenuListener(this);
	}
	
	@Override
	public MyLinearLayout getParentView() {
		return parentView;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean onKeyUp=false;
		// The back key pops the child only while the exam list is shown and reports the key
		// as handled only if something was popped. Otherwise it returns false.
		Fragment f = getChildFragmentManager().findFragmentById(R.id.content_viewgroup);
		if(f instanceof MyNewExamListFragment){
			onKeyUp=getChildFragmentManager().popBackStackImmediate();
		}
		return onKeyUp;
	}
}
