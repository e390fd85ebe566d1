/*
 * Shows the logged-in user's messages in a swipeable list. On activity creation it loads up to 20
 * stored messages for that user from the local database and adds a hidden reminder-count header,
 * then calls pullRefreshing; the network result in connnectFinish replaces the list and decides
 * whether the header shows. Taps and swipes on rows reach the inner swipe listener, which either
 * deletes a message from the database and the adapter or opens its detail page and marks it read.
 * The reside menu reference only exists after initCommonBarAndResizeMenu runs, so each use of it
 * checks for null.
 */
package com.BellaDor.ExamHelper.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Message;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.MyOrderRemindActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.adapter.MessageAdapter;
import com.BellaDor.ExamHelper.ui.view.BaseSwipeListViewListener;
import com.BellaDor.ExamHelper.ui.view.MyLinearLayout;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.BellaDor.ExamHelper.ui.view.SwipeListView;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyMessageListFragment extends GesFragment implements XListView.IXListViewListener, CommonBar.MenuCallBack, ResideMenu.OnMenuListener {
	
	@ViewInject(R.id.message_listview)
	private SwipeListView messageListView;
	@ViewInject(R.id.no_notification_view)
	private ImageView noNotificationView;
	@ViewInject(R.id.perant_view)
	private MyLinearLayout perantView;//父布局
	/**
	 * Stays null until onActivityCreated, which swaps in an empty list when there is no user or
	 * the query fails, so the adapter is never built on null; connnectFinish later replaces it
	 * with the network result.
	 */
	private List<Message> messages = null;
	private MessageAdapter messageAdapter;
	private DbUtils dbUtils;
	
	//消息count布局
	private View headerView;
	private TextView remindCountView;
	
	private ResideMenu resideMenu;//菜单
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_remind_list_layout, container, false);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		perantView.setOnClickListener(this);
		messageListView.setXListViewListener(this);
		messageListView.setHeaderDividersEnabled(false);
		messageListView.setSwipeListViewListener(new MySwipteListener());
		dbUtils = DbUtils.create(new ExamDaoConfig(activity.getApplicationContext()));
		// Must come before headerView is used on the next line, because
		// createRemindCountHeaderView is what assigns headerView and remindCountView; it also runs
		// before setAdapter, since older ListView versions only accept headers before an adapter
		// is set.
		messageListView.addHeaderView(createRemindCountHeaderView());
		headerView.setVisibility(View.GONE);
		ExamHelperApplication application = (ExamHelperApplication) activity.getApplicationContext();
		User user = application.getLoginUser();
		if (user != null) {
			String userId = application.getLoginUser().getUserId();
			// Sorted by id descending and limited to 20, so only the newest 20 stored messages
			// show; a DbException leaves messages null, which the check below covers.
			try {
				//根据用户ID查找消息列表
				messages = dbUtils.findAll(Selector.from(Message.class).where("userId", "=", userId).orderBy("id",true).limit(20));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		if (messages == null) {
			messages = new ArrayList<Message>();
		}
		messageAdapter = new MessageAdapter(messages, activity.getApplicationContext());
		messageListView.setAdapter(messageAdapter);
		//获取缓存中消息的count
		SharedPreferencesUtils<String> sharedPreferencesUtils=SharedPreferencesUtils.getInstance(activity.getApplicationContext(), "exam_helper_cache");
		String remindCount = sharedPreferencesUtils.getString(Value.Json_key.remine_count.name());
		// A null, empty or "0" count leaves the text unchanged; the header row stays GONE here
		// even with a count, and only refreshHeadeCountData makes it visible.
		if (!"0".equals(remindCount)&&!TextUtils.isEmpty(remindCount)) {
			remindCountView.setText(remindCount);
		}
		messageListView.pullRefreshing();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(activity, "MyMessageListFragment");
		StatisticsUtils.onEvent(activity.getApplicationContext(), "RemindList");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(activity,"MyMessageListFragment");
	}
	
	//退出的时候，将消息的时间戳变为0
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		SharedPreferencesUtils<String> sharedPreferencesUtils=SharedPreferencesUtils.getInstance(activity.getApplicationContext(), "exam_helper_cache");
		// Resets the cached message timestamp to 0 each time this view is torn down.
		sharedPreferencesUtils.putLong(Value.Json_key.message_curtime.name(), 0L);
	}
	
	@Override
	public void connectFail(int cmd, HttpException e, String msg) {
		super.connectFail(cmd, e, msg);
		// Ends the list's loading state on failure; without it the refresh indicator would keep
		// showing.
		messageListView.stopLoading();
	}
	
	@Override
	public void unAvailableNetwork() {
		super.unAvailableNetwork();
		messageListView.stopLoading();
	}
	
	//加载成功 之后 将数据刷新
	@SuppressWarnings("unchecked")
	@Override
	public void connnectFinish(int cmd, int code, Object o, String msg) {
		super.connnectFinish(cmd, code, o, msg);
		messageListView.stopLoading();
		// Pauses image loading both while scrolling and while flinging; the listener is set again
		// on every finished request.
		messageListView.setOnScrollListener(new PauseOnScrollListener(SelfImageLoader.getInstance(activity.getApplicationContext()),true, true));
		refreshHeadeCountData();
		if (o!=null) {
			// The callback object replaces the list reference and is handed to the adapter, so the
			// rows from the database are no longer shown; the empty-state image is only ever
			// hidden here, never shown again.
			messages = (List<Message>) o;
			if (!messages.isEmpty()) {
				noNotificationView.setVisibility(View.GONE);
			}
			messageAdapter.notifyDataSetChanged(messages);
		}
	}
		
	/**
	 * Toggles the reside menu open or closed; before initCommonBarAndResizeMenu has stored the
	 * menu, this does nothing.
	 */
	@Override
	public void leftMenuEvent(View view) {
		//当menu 未显示  将menu打开
		if(resideMenu!=null&&!resideMenu.isOpened()){
			resideMenu.openMenu(0);
			//当menu已经打开  关闭menu
		}else if(resideMenu!=null&&resideMenu.isOpened()){
			resideMenu.closeMenu();
		}
	}
	
	@Override
	public void rightMenuEvent(View view) {
		
	}
	
	@Override
	public void centerMenuEvent(View view) {

	}
	
	
	@Override
	public void refreshData() {
		messageListView.pullRefreshing();
	}

	@Override
	public void onRefresh() {
		isListRefesh=true;
		// This fragment is the callback, so the result comes back through connnectFinish,
		// connectFail or unAvailableNetwork, and each of those stops the list loading.
		AppRequest.StartGetMessagesRequest(activity, null, this);
	}

	@Override
	public void onLoadMore() {

	}
	
	//关闭主界面的点击事件
	public void openMenu(){
		// While the side menu is open, the parent layout's events are switched off; closeMenu
		// below switches them back on.
		if (perantView!=null) {
			perantView.setEnableEvent(false);
		}
	}
	
	//打开主界面的点击事件
	public void closeMenu(){
		if (perantView!=null) {
			perantView.setEnableEvent(true);
		}
	}
	
	@Override
	public int getFragmentSince() {
		return 2;
	}
	
	@Override
	public void initCommonBarAndResizeMenu(CommonBar commonBar,
			ResideMenu resideMenu) {
		super.initCommonBarAndResizeMenu(commonBar, resideMenu);
		//设置子布局的menu的样式
		commonBar.setRightMenuBackground(0);
		commonBar.setCenterMenuBackground(R.string.my_attention_label);
		commonBar.setMenuCallBack(this);
		commonBar.getTriangView().clearAnimation();
		commonBar.getTriangView().setVisibility(View.GONE);
		resideMenu.setMenuListener(this);//左菜单打开和关闭监听
		// The only place resideMenu is assigned; the menu toggles and the swipe listener depend on
		// it.
		this.resideMenu=resideMenu;
	}
	
	//返回平移view
	public MyLinearLayout getParentView() {
		return perantView;
	}
	
	//设置未读消息的count的headView
	private View createRemindCountHeaderView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.message_head_layout, null,false);
		// headerView is the clickable row inside the inflated header, not its root, so hiding it
		// collapses the visible part while the header stays attached to the list.
		headerView = view.findViewById(R.id.order_remind_view);
		remindCountView = (TextView) view.findViewById(R.id.remind_count_view);
		headerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),MyOrderRemindActivity.class));
			}
		});
		return view;
	}
	
	//更改未读消息的count的view
	private void refreshHeadeCountData() {
		SharedPreferencesUtils<String> sharedPreferencesUtils=SharedPreferencesUtils.getInstance(activity.getApplicationContext(), "exam_helper_cache");
		String remindCount = sharedPreferencesUtils.getString(Value.Json_key.remine_count.name());
		if (!"0".equals(remindCount)&&!TextUtils.isEmpty(remindCount)) {
			remindCountView.setText(remindCount);
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
	}
	
	private class MySwipteListener extends BaseSwipeListViewListener {
		
		@Override
		public void onClickBackView(int position) {
			if (messageAdapter!=null) {
				// The swipe list counts two leading rows before the first message, so position 2
				// maps to adapter item 0.
				Message message = messageAdapter.getItem(position-2);
				// The row is removed from the adapter data only if the database delete succeeds,
				// because a DbException skips the removal; the list is redrawn and the opened row
				// is closed in either case.
				try {
					//根据id 删除消息
					dbUtils.delete(Message.class, WhereBuilder.b("id", "=", message.getId()));
					messageAdapter.getData().remove(message);
				} catch (DbException e) {
					e.printStackTrace();
				} 
				messageAdapter.notifyDataSetChanged();
				messageListView.closeOpenedItems();
			}
		}
		
		@Override
		public void onClickFrontView(int position) {
			if (messageAdapter!=null) {
				Message message = messageAdapter.getItem(position-2);
				if (message != null) {
					// The detail URL is built by formatting REMIND_INFO_URL with the message id.
					Intent it = new Intent(activity,MyWebActivity.class);
					//根据id 加载 消息详情
					it.putExtra("url",String.format(Value.REMIND_INFO_URL, message.getId()));
					startActivity(it);
					// The read flag is set on the in-memory message first; the update then writes
					// only the "read" column for that id, and a failed write still leaves the row
					// drawn as read.
					message.setRead(1);//更改消息的状态 使之成为已读取状态
					try {
						dbUtils.update(message, WhereBuilder.b("id", "=", message.getId()),"read");
					} catch (DbException e) {
						e.printStackTrace();
					}
					messageAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onClosed(int position, boolean fromRight) {
			// onStartOpen blocks reside-menu scaling while a row is being swiped open, and this
			// restores it when the row closes.
			LogUtils.d("listview111 onClosed");
			if (resideMenu!=null) {
				resideMenu.setCanScale(true);
			}
		}

		@Override
		public void onStartOpen(int position, int action, boolean right) {
			LogUtils.d("listview111 onStartOpen");
			if (resideMenu!=null) {
				resideMenu.setCanScale(false);
			}
		}       
	}
}
