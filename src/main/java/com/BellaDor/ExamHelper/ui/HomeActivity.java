/*
 * Hosts the main screen: a side reside menu and one fragment container whose content is switched
 * by menu clicks, incoming intents and fragments calling changeFragment. changeFragment gets each
 * screen from createNewFragment, which builds it once per integer key and caches it in
 * fragmentList, then shows and hides instances instead of replacing them. onResume rebuilds the
 * menu header from the login state, and the logout dialog and the refresh broadcast both go
 * through refreshAllFragment, which re-runs onResume. Back presses that no fragment handles use
 * backIndex so that leaving the app takes two presses.
 */
package com.BellaDor.ExamHelper.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.main.BaseFragment;
import com.BellaDor.ExamHelper.ui.main.CommonBar;
import com.BellaDor.ExamHelper.ui.main.FavFragment;
import com.BellaDor.ExamHelper.ui.main.HomeFragment;
import com.BellaDor.ExamHelper.ui.main.MyMessageListFragment;
import com.BellaDor.ExamHelper.ui.main.MyNewExamListFragment;
import com.BellaDor.ExamHelper.ui.main.SearchExamListFragment;
import com.BellaDor.ExamHelper.ui.main.SettingFragment;
import com.BellaDor.ExamHelper.ui.view.ConfrimDialog;
import com.BellaDor.ExamHelper.ui.view.MyLinearLayout;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.BellaDor.ExamHelper.ui.view.ResideMenuItem;
import com.elberio.app.R;
import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.DbException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity  {

	private CommonBar commonBar;
	private ResideMenu resideMenu;
	/**
	 * Cache of built fragments keyed by fragment key (1 to 6); filled lazily by createNewFragment
	 * and cleared in onDestroy.
	 */
	private Map<Integer, BaseFragment> fragmentList = new HashMap<Integer, BaseFragment>();
	/**
	 * Fragment currently shown; changeFragment compares it by identity to skip a transaction when
	 * the same screen is chosen again.
	 */
	private BaseFragment nowFragment;
	private ConfrimDialog confrimDialog;
	private RefreshReciver refreshReciver;
	/**
	 * Kept as a field because both its click listener and onNewIntent hide its new-message badge.
	 */
	private ResideMenuItem myRemindItem;
	// 选中颜色图标
	private int[] selectedIcons = new int[] {
			R.drawable.menu_item_icon_1_selected,
			R.drawable.menu_item_icon_2_selected,
			R.drawable.menu_item_icon_3_selected,
			R.drawable.menu_item_icon_4_selected };
	// 没有选中颜色的图标
	private int[] defaultIcons = new int[] {
			R.drawable.menu_item_icon_1_noselected,
			R.drawable.menu_item_icon_2_noselected,
			R.drawable.menu_item_icon_3_noselected,
			R.drawable.menu_item_icon_4_noselected };
	// 系统左右滑动的整个根视图
	private View main_parent_view;
	/**
	 * Value 1 means no pending back press; after one unhandled back press onKeyUp raises it to 2,
	 * and a second unhandled press finishes the activity. changeFragment, onPause and onKeyDown
	 * reset it to 1.
	 */
	private int backIndex = 1;  //返回按钮的计数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_main);
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		main_parent_view = findViewById(R.id.main_parent_view);

		// The title bar is created once here and handed to every fragment by createNewFragment.
		commonBar = new CommonBar();
		commonBar.onViewCreated(getApplicationContext(),
				findViewById(R.id.title_viewgroup));

		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.color.rich_electric_blue);
		resideMenu.attachToActivity(this);

		resideMenu.setDirectionDisable(1);

		ResideMenuItem myExamItem = new ResideMenuItem(this,
				R.drawable.menu_item_icon_1_noselected, "我的考试", false);

		myRemindItem = new ResideMenuItem(this,
				R.drawable.menu_item_icon_2_noselected, "我的提醒", true);
		ResideMenuItem favItem = new ResideMenuItem(this,
				R.drawable.menu_item_icon_3_noselected, "我的收藏", true);
        ResideMenuItem settingItem = new ResideMenuItem(this,
                R.drawable.menu_item_icon_4_noselected, "设置", true);

		// The order of these four calls fixes the positions 0 to 3 in getMenuItems(0), which must
		// match the indexes passed to changeItemBackgroundColor and the order of selectedIcons and
		// defaultIcons.
		resideMenu.addMenuItem(myExamItem, 0);
		resideMenu.addMenuItem(myRemindItem, 0);
		resideMenu.addMenuItem(favItem, 0);
		resideMenu.addMenuItem(settingItem, 0);

		SharedPreferencesUtils<String> utils = SharedPreferencesUtils
				.getInstance(HomeActivity.this, "exam_helper_cache");
		// The badge count is stored in the "exam_helper_cache" preferences; opening reminders from
		// the menu or from a type "2" intent writes it back to 0.
		int count = utils.getInt(Value.Json_key.newremine.name());
		if (count > 0) {
			myRemindItem.showNewIcon();
		} else {
			myRemindItem.hideNewIcon();
		}

		// Each menu item highlights its own position, closes the menu and switches fragments:
		// exams go to key 6, reminders to 2, settings to 4 and favorites to 5.
		myExamItem.setClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeItemBackgroundColor(0);
				resideMenu.closeMenu();
				changeFragment(6, false, true);
			}
		});
		myRemindItem.setClick(new View.OnClickListener() {
			public void onClick(View v) {
				// Reminders and favorites need a login; when checkLogin returns false the current
				// screen and highlight stay unchanged.
				if(CommmonMethod.checkLogin(HomeActivity.this)){
					changeItemBackgroundColor(1);
					resideMenu.closeMenu();
					// 点击之后，清除新消息提示
					SharedPreferencesUtils<String> utils = SharedPreferencesUtils
							.getInstance(HomeActivity.this, "exam_helper_cache");
					utils.putInt(Value.Json_key.newremine.name(), 0);
					commonBar.hideNewIcon();
					myRemindItem.hideNewIcon();
					changeFragment(2, false, true);
				}
			}
		});
		settingItem.setClick(new View.OnClickListener() {
			public void onClick(View v) {
				changeItemBackgroundColor(3);
				resideMenu.closeMenu();
				changeFragment(4, false, true);
			}

		});
		favItem.setClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommmonMethod.checkLogin(HomeActivity.this)){
					StatisticsUtils.onEvent(getApplicationContext(), "BookShareCircle");
				changeItemBackgroundColor(2);
				resideMenu.closeMenu();
				changeFragment(5, false, true);
				}
			}
		});

		// 退出登录确认框
		confrimDialog = new ConfrimDialog(this);
		confrimDialog.setMessage(R.string.logout_label)
				.setOkLabel(R.string.logout_str)
				.setOkClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 退出登录
						User user = application.getLoginUser();

						DbUtils dbUtils = DbUtils
								.create(new ExamDaoConfig(HomeActivity.this));
						// A failed delete is only printed, and logout still goes ahead.
						try {
							dbUtils.delete(user);
						} catch (DbException e) {
							e.printStackTrace();
						}

						HomeActivity.this.application.logout();
						confrimDialog.dismiss();

						resideMenu.setLoginUserName(HomeActivity.this
								.getString(R.string.login_label));
						// Runs onResume again so the header shows the login label and the login
						// prompt handler before the fragments refresh.
						refreshAllFragment();
						CommmonMethod.showLoginErrorDialog(HomeActivity.this);
					}
				}).setCancelClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confrimDialog.dismiss();
					}
				});
		// Registered here and unregistered in onDestroy.
		refreshReciver = new RefreshReciver();
		IntentFilter intentFilter = new IntentFilter(
				"com.elberio.app.home_activity_refersh_action");
		registerReceiver(refreshReciver, intentFilter);

		// The launch intent goes through the same routing as later intents, so the first screen is
		// chosen by onNewIntent.
		onNewIntent(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatisticsUtils.onResume(HomeActivity.this);

		// 已登录
		User user = application.getLoginUser();
		if (user != null) {
			// Prefers the nickname and falls back to the login name, for example when the nickname
			// is empty.
			resideMenu
					.setLoginUserName(TextUtils.isEmpty(user.getNickname()) ? user
							.getLoginname() : user.getNickname());
			resideMenu.setLoginUserHeadPic(user.getHeadPic());
			// 当点击头像是的监听事件
			resideMenu.setLoginViewEvent(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (HomeActivity.this.confrimDialog != null) {
						HomeActivity.this.confrimDialog.show();
					}
				}
			});
		}
		// 未登录
		else {
			resideMenu.setLoginUserName(getString(R.string.login_label));
			resideMenu.setLoginUserHeadPic("");

			resideMenu.setLoginViewEvent(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CommmonMethod.showLoginErrorDialog(HomeActivity.this);
				}
			});
		}
	}
	
	@Override
	public void refreshAllFragment() {
		// Calling onResume directly re-runs the header update, and the statistics resume call,
		// before the base class refresh.
		onResume();
		super.refreshAllFragment();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification with id 30 whenever an intent arrives.
		notificationManager.cancel(30);
		String type = intent.getStringExtra("type");
		// Type "2" (any case) opens reminders for a logged-in user; without a login it opens the
		// exam list only if nothing is shown yet, so the container is never left empty on first
		// launch. Any other type, null included, opens the exam list.
		if ("2".equalsIgnoreCase(type)) {
			if (CommmonMethod.checkLogin(this)) {
				changeItemBackgroundColor(1);
				resideMenu.closeMenu();
				// 点击之后，清除新消息提示
				SharedPreferencesUtils<String> utils = SharedPreferencesUtils
						.getInstance(this, "exam_helper_cache");
				utils.putInt(Value.Json_key.newremine.name(), 0);
				commonBar.hideNewIcon();
				myRemindItem.hideNewIcon();
				changeFragment(2, false, true);
			} else if (nowFragment == null) {
				changeItemBackgroundColor(0);
				resideMenu.closeMenu();
				changeFragment(6, false, true);
			}
		}else{
		changeItemBackgroundColor(0);
		resideMenu.closeMenu();
		changeFragment(6, false, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The reside menu sees every touch first; when it consumes the event, views below never
		// receive it.
		return (resideMenu.onInterceptTouchEvent(ev))
				|| super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshReciver != null) {
			unregisterReceiver(refreshReciver);
		}
		if (fragmentList != null) {
			fragmentList.clear();
		}
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	public CommonBar getCommonBar() {
		return commonBar;
	}

	/**
	 * Shows or hides cached instances rather than replacing them, so each fragment keeps its state
	 * between switches. Only key 3 (search) gets a slide animation. commitAllowingStateLoss lets
	 * the switch run even after the activity state has been saved.
	 */
	public void changeFragment(int fragmentKey, boolean animtion, boolean fromMenu) {
		BaseFragment selectFragment = createNewFragment(fragmentKey, fromMenu);
		// 当前被选择的
		if (nowFragment != selectFragment) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if(fragmentKey == 3){
				//当跳转到考试搜索界面只要有动画
				ft.setCustomAnimations(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			
			if (selectFragment.isAdded()) {
				
				ft.show(selectFragment);
				
				ft.hide(nowFragment).commitAllowingStateLoss();
			} else {
				
				ft.add(R.id.above_fragment, selectFragment).commitAllowingStateLoss();
				
				if (nowFragment != null) {
					ft.hide(nowFragment);
				}
			}
		}
		nowFragment = selectFragment;

		//有些用户在滑动后，有的界面还没有点击，所划一下，这样会造成点击的时候点击事件不响应,所进行这样的处理，如果有其他的不好的影响，请及时更正~
		MyLinearLayout v = nowFragment.getParentView();
		// Re-enables touch events on the shown fragment's parent view, so a view left disabled by
		// a swipe still reacts to clicks.
		if(v != null){
			v.setEnableEvent(true);
		}
		v = selectFragment.getParentView();
		if(v != null){
			v.setEnableEvent(true);
		}
		
		backIndex = 1; //恢复计数，以至于二次退出计数不导致出现跳一次退出软件的情况。
	}

	/**
	 * Builds a fragment only the first time its key is asked for and reuses the cached one
	 * afterwards. fromMenu reaches only the search fragment and is reset on every call, cached or
	 * not. Every call rebinds the title bar and menu to the returned fragment, so the bar matches
	 * the screen about to be shown.
	 */
	public BaseFragment createNewFragment(int fragmentKey, boolean fromMenu) {
		BaseFragment fragment = fragmentList.get(fragmentKey);
		if (fragment == null) {
			switch (fragmentKey) {
			// 首页面
			case 1:
				fragment = new HomeFragment();
				break;
			// 我的消息
			case 2:
				fragment = new MyMessageListFragment();
				break;
			// 考试搜索
			case 3:
				fragment = new SearchExamListFragment();
				break;
			// 我的设置
			case 4:
				fragment = new SettingFragment();
				break;
			// 我的收藏
			case 5:
				fragment = new FavFragment();
				break;
			// 我的最新考试
			case 6:
				fragment = new MyNewExamListFragment();
				break;
			}
			fragmentList.put(fragmentKey, fragment);
		}
		if(fragmentKey == 3){
			SearchExamListFragment searchExamListFragment = (SearchExamListFragment) fragment;
			searchExamListFragment.setFromMenu(fromMenu);
		}
		fragment.initCommonBarAndResizeMenu(commonBar, resideMenu);
		return fragment;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPause(this);
		backIndex = 1; //恢复计数，以至于二次退出计数不导致出现跳一次退出软件的情况。
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the side menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (resideMenu.isOpened()) {
				resideMenu.closeMenu();
			}else{
				resideMenu.openMenu(0);
			}
		}
		
		//实现各个界面对退出键的逻辑处理，处理过或非返回键时恢复计数
		boolean handled = nowFragment!=null && nowFragment.onKeyDown(keyCode, event);
		if(handled || keyCode!=KeyEvent.KEYCODE_BACK){
			backIndex = 1;
		}
		// Back, menu and fragment-handled keys are consumed here; leaving the app only happens in
		// onKeyUp. Other keys get the framework's default handling.
		if (handled || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Example: with backIndex at 1, the first unhandled back press shows the toast and
			// sets it to 2; the next one finishes the activity and cancels all pending requests.
			// With no current fragment, back is consumed and nothing happens.
			if(nowFragment!=null && !nowFragment.onKeyUp(keyCode, event)){ //没有处理的逻辑
				if(backIndex == 2){
					Value.isShowAertMsg = false;
					finish();
					AppRequest.cancelAllRequest();
					return super.onKeyUp(keyCode, event);
				}
				backIndex ++;
				Toast.makeText(this, R.string.exit_soft_str, Toast.LENGTH_SHORT).show();
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);	
	}
	
	private class RefreshReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes the header and all fragments on the same action the receiver was
			// registered for.
			if (intent.getAction().equals("com.elberio.app.home_activity_refersh_action")) {
				LogUtils.d("homeActivity  reciver : " + "com.elberio.app.home_activity_refersh_action");
				refreshAllFragment();
			}
		}

	}

    @SuppressLint("ResourceAsColor")
    public void changeItemBackgroundColor(int selectPos) {

        // The item at selectPos gets the highlight background, its selected icon and the blue
        // title; all others return to the menu background, default icon and white title. A
        // selectPos outside the list leaves every item in the default look.
        List<ResideMenuItem> tempList = resideMenu
                .getMenuItems(0);

        for (int i = 0; i < tempList.size(); i++) {
            if (selectPos == i) {
                tempList.get(i).setSelectedBgColor(R.color.project_e6f7fc);//设置当前选中菜单背景色
                tempList.get(i).setSelectedIcon(selectedIcons[i]);
				tempList.get(i).setTitleColor(R.color.project_4DB0E1);
            } else {
                tempList.get(i).setSelectedBgColor(R.color.rich_electric_blue);//未选中状态，默认是根视图的背景色
                tempList.get(i).setSelectedIcon(defaultIcons[i]);
				tempList.get(i).setTitleColor(R.color.project_ffffff);
            }
        }
    }

    /**
     * Returns the root view found in onCreate.
     */
    public View getParentView() {
        return main_parent_view;
    }

}
