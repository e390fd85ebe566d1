/*
 * Shows the user's favourite books in a pull-to-refresh list and opens a book's detail screen on
 * tap. A refresh sends the favourites request with isListRefesh set, so no wait dialog appears.
 * The result arrives in connnectFinish as a string that is handed to the adapter, and every
 * outcome stops the list's loading state. Returning from the detail screen starts another refresh,
 * and the content's events are turned off while the side menu is open.
 */
package com.BellaDor.ExamHelper.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.model.Book;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.adapter.FavAdapter;
import com.BellaDor.ExamHelper.ui.testInfo.TeachMateralDetailActivity;
import com.BellaDor.ExamHelper.ui.view.MyLinearLayout;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.ralvarex.exception.HttpException;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;

public class FavFragment extends GesFragment implements CommonBar.MenuCallBack,XListView.IXListViewListener,ResideMenu.OnMenuListener{

	private static final int DETAIL = 0;
	@ViewInject(R.id.parent_view)
	private MyLinearLayout parentView;
	@ViewInject(R.id.fav_list_view)
	private XListView favListView;
	private FavAdapter favAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fav_material_layout, container,false);
	};
	
	public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// Taps on the content reach GesFragment.onClick, which closes an open side menu.
		parentView.setOnClickListener(this);
		favAdapter = new FavAdapter(getActivity(), "");
		// This fragment is the list's listener, so the list's refresh callbacks land in onRefresh
		// and onLoadMore.
		favListView.setXListViewListener(this);
		favListView.setAdapter(favAdapter);
		favListView.setOnScrollListener(new PauseOnScrollListener(SelfImageLoader.getInstance(getActivity()
				.getApplicationContext()), true, true));
		favListView.pullRefreshing();
	};
	
	@OnItemClick(R.id.fav_list_view) 
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it=new Intent(getActivity(), TeachMateralDetailActivity.class);
		// The adapter index is one less than the list position, e.g. a tap at position 3 opens
		// item 2.
		Book book = favAdapter.getItem(position-1);
		it.putExtra("selectBook", book);
		startActivityForResult(it, DETAIL);
	}
	
	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg) {
		super.connnectFinish(cmd, code, o, msg);
		favListView.stopLoading();
		// A null result leaves the current list as it is.
		if(o!=null){
			favAdapter.refreshData((String)o);
		}
	};
	
	@Override
	public void connectFail(int cmd, HttpException e, String msg) {
		super.connectFail(cmd, e, msg);
		favListView.stopLoading();
	};

	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		favListView.stopLoading();
	}

	@Override
	public void initCommonBarAndResizeMenu(CommonBar commonBar,ResideMenu resideMenu) {
		// super stores resideMenu for leftMenuEvent. A right background of 0 hides the right
		// button.
		super.initCommonBarAndResizeMenu(commonBar,resideMenu);
		commonBar.setLeftMenuBackground(R.drawable.button_menu);
		commonBar.setRightMenuBackground(0);
		commonBar.setCenterMenuBackground(R.string.fav_label);
		commonBar.setMenuCallBack(this);
		commonBar.getTriangView().clearAnimation();
		commonBar.getTriangView().setVisibility(View.GONE);
		resideMenu.setMenuListener(this);
	}
	@Override
	public void refreshData() {
		onRefresh();
	}

	@Override
	public void openMenu() {
		if(parentView!=null){
			// Turns the content's events off while the menu is open; closeMenu turns them back on.
			parentView.setEnableEvent(false);
		}
	}
	@Override
	public void closeMenu() {
		if(parentView!=null){
			parentView.setEnableEvent(true);
		}		
	}
	@Override
	public int getFragmentSince() {
		return 5;
	}
	@Override
	public void leftMenuEvent(View v) {
		if (resideMenu != null && !resideMenu.isOpened()) {
			resideMenu.openMenu(0);
		} else if (resideMenu != null && resideMenu.isOpened()) {
			resideMenu.closeMenu();
		}
	}
	@Override
	public void rightMenuEvent(View v) {
		
	}
	@Override
	public void centerMenuEvent(View v) {
	
	}
	@Override
	public void onRefresh() {
		// Setting isListRefesh first makes preparUISendRequest skip the wait dialog for this
		// request.
		isListRefesh = true;
		AppRequest.StartGetFavBooksRequest(getActivity(), null,this);
	}
	@Override
	public void onLoadMore() {
		
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes on any result code from the detail screen.
		if (requestCode == DETAIL) {
			favListView.pullRefreshing();
		}
	};
	
}
