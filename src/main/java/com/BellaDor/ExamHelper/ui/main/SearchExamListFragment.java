/*
 * Lists exams from a local database table through a cursor-backed adapter, filtered by search text
 * and an optional category, with an alphabet side bar that jumps to a section. queryExam4DB builds
 * the adapter and its query provider the first time it is called, and on every call it runs the
 * filter again. The query reads the shared fields inputS and selectType and whether the search box
 * is shown, so each path that changes them calls queryExam4DB afterwards. Pull-to-refresh and
 * refreshData fetch the exam list over the network (command 4), and connnectFinish runs the
 * database query again when the result arrives. For the follow and unfollow results (11 and 12),
 * it first writes the attention flag to the database. The center menu opens a category popup
 * filled from shared preferences. The left button and the back key behave differently depending on
 * fromMenu.
 */
package com.BellaDor.ExamHelper.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.net.AppRequest;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.BellaDor.ExamHelper.ui.HomeActivity;
import com.BellaDor.ExamHelper.ui.adapter.SearchExamAdapter;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoV2Activity;
import com.BellaDor.ExamHelper.ui.view.CategoryMenu;
import com.BellaDor.ExamHelper.ui.view.MyLinearLayout;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.BellaDor.ExamHelper.ui.view.SideBar;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.BellaDor.ExamHelper.utils.DeviceUtils;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.CursorUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.exception.DbException;
import com.ralvarex.exception.HttpException;
import com.ralvarex.system.SystemUtils;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnClick;
import com.ralvarex.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Map;

public class SearchExamListFragment extends GesFragment implements XListView.IXListViewListener, CommonBar.MenuCallBack,
		ResideMenu.OnMenuListener
{
	/**
	 * Request code for the detail screen; onActivityResult runs the query again only when that
	 * screen returns RESULT_OK.
	 */
	private static final int EXAM_INFO = 0;
	private DbUtils dbUtils;
	@ViewInject(R.id.search_exam_listview)
	private XListView searchListView;
	@ViewInject(R.id.search_edittext_view)
	private EditText searchEditText;
	@ViewInject(R.id.float_search_view)
	private View searchView;
	@ViewInject(R.id.search_text_view_ll)
	private View searchViewFlag;
	@ViewInject(R.id.sidrbar)
	private SideBar mSideBar;
	@ViewInject(R.id.tv_dialog)
	private TextView tvDialog;
	
	@ViewInject(R.id.perant_view)
	private MyLinearLayout perantView;
	private SearchExamAdapter searchExamAdapter;
	private HomeActivity homeActivity;
	/**
	 * Chosen by setFromMenu before the bar is set up. It decides the left icon, whether the left
	 * button toggles the side menu or leaves for another fragment, and the outcome of the key
	 * handlers.
	 */
	private boolean fromMenu = false;
	private CategoryMenu categoryMenu;
	/**
	 * Empty means all categories; otherwise the value is matched exactly against the exam's type
	 * column.
	 */
	private String selectType = "";
	/**
	 * Current search text, updated on every keystroke and used as a LIKE substring in the query.
	 */
	private CharSequence inputS = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.search_exam_list_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		dbUtils = DbUtils.create(new ExamDaoConfig(activity.getApplicationContext()));
		mSideBar.setTextView(tvDialog);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{

			public void onTouchingLetterChanged(String s)
			{
				// Looks up the adapter row where the touched letter's section starts; -1 means
				// that letter has no exams, so the list does not move.
				int position = searchExamAdapter.getPositionForSection(s.charAt(0));
				if (position != -1)
				{
					// Shifts the adapter row by 2 to get the list position to select; a section
					// starting at adapter row 5 selects list row 7.
					searchListView.setSelection(position + 2);
				}
			}
		});
		searchListView.setHeaderBackgroundResource(R.color.project_ffffff);
		perantView.setOnClickListener(this);
		searchListView.setPullLoadEnable(false);
		searchListView.setXListViewListener(this);
		searchEditText.addTextChangedListener(new TextWatcher()
		{

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				SearchExamListFragment.this.inputS = s;
				// Each keystroke filters the local table again without a network call.
				queryExam4DB(false);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void afterTextChanged(Editable s)
			{
			}
		});
		// Passing true lets an empty table start a pull refresh, so the first visit fetches the
		// list from the server.
		queryExam4DB(true);
		CommmonMethod.showGuideView(activity, R.drawable.setting_tutorial_frame3);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		StatisticsUtils.onPageStart(activity, "SearchExamListFragment");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		StatisticsUtils.onPageEnd(activity, "SearchExamListFragment");
	}

	@OnItemClick(R.id.search_exam_listview)
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// A cursor adapter returns its Cursor moved to the clicked row, so the exam id is read
		// from the _id column.
		Cursor c = (Cursor) adapterView.getAdapter().getItem(position);
		if (c != null)
		{
			Intent it = new Intent(activity, ExamInfoV2Activity.class);
			it.putExtra("id", c.getLong(c.getColumnIndex("_id")));
			// Started for a result so that follow changes made on the detail screen show up when
			// it returns.
			startActivityForResult(it, EXAM_INFO);
			getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		BaseActivity activity = this.activity;
		if (resultCode == Activity.RESULT_OK && requestCode == EXAM_INFO && searchExamAdapter != null)
		{
			queryExam4DB(false);
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void connectFail(int cmd, HttpException e, String msg)
	{
		super.connectFail(cmd, e, msg);
		searchListView.stopLoading();
	}

	@Override
	public void unAvailableNetwork()
	{
		super.unAvailableNetwork();
		searchListView.stopLoading();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (searchExamAdapter != null)
		{
			// The adapter's cursor is closed together with the view, and any pending command 4
			// request is cancelled.
			Cursor c = searchExamAdapter.getCursor();
			if (c != null)
			{
				c.close();
			}
		}
		AppRequest.cancelRecentlyRequest(4);
	}

	@Override
	public void openMenu()
	{
		if (perantView != null)
		{
			// While the side menu is open, events on the parent layout are switched off; closeMenu
			// switches them back on.
			perantView.setEnableEvent(false);
		}
	}

	@Override
	public void closeMenu()
	{
		if (perantView != null)
		{
			perantView.setEnableEvent(true);
		}
	}

	@Override
	public void connnectFinish(int cmd, int httpResultCode, Object data, String msg)
	{
		super.connnectFinish(cmd, httpResultCode, data, msg);
		searchListView.stopLoading();
		// 4: exam list, 12: cancel attention, 11: attention
		if (cmd == 4)
		{
			// Image loading pauses while the list scrolls; the listener is attached once the exam
			// list has arrived.
			searchListView.setOnScrollListener(new PauseOnScrollListener(SelfImageLoader.getInstance(activity
					.getApplicationContext()), true, true));
			queryExam4DB(false);
		}
		else if (cmd == 12)
		{
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			// The result data is the Exam that was unfollowed. Only its attention column is
			// written, to the row whose _id matches.
			Exam exam = (Exam) data;
			exam.setAttention("0");
			try
			{
				dbUtils.update(exam, WhereBuilder.b("_id", "=", exam.getId()), "attention");
			}
			catch (DbException e)
			{
				// A database failure is only logged; the query and the refresh of other fragments
				// still run.
				e.printStackTrace();
			}
			queryExam4DB(false);
			activity.refreshAllFragment();
		}
		else if (cmd == 11)
		{
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			Exam exam = (Exam) data;
			// Same as the unfollow branch, but it sets attention to "1" and also records a
			// statistics event.
			exam.setAttention("1");
			try
			{
				dbUtils.update(exam, WhereBuilder.b("_id", "=", exam.getId()), "attention");
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
			queryExam4DB(false);
			StatisticsUtils.onEvent(activity, "Attention");
			activity.refreshAllFragment();
		}
	}

	public void onRefresh()
	{
		// Pull-to-refresh and refreshData make the same request, with null in its second argument.
		isListRefesh = true;
		AppRequest.StartGetExamListRequest(activity, null, this);
	}

	public void onLoadMore()
	{
	}
	
	
	public void refreshData()
	{
		LogUtils.d("homeActivity  reciver SearchExamListFragment  refresh");
		isListRefesh = true;
		AppRequest.StartGetExamListRequest(activity, null, this);
	}

	@OnClick(R.id.search_img)
	public void openSearchEvent(View v)
	{
		// Search mode hides the side bar and drops the margin kept for it, and turns off pull
		// refresh. With no text typed yet, the query that follows returns no rows.
		searchView.setVisibility(View.VISIBLE);
		searchViewFlag.setVisibility(View.INVISIBLE);
		mSideBar.setVisibility(View.GONE);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchListView.getLayoutParams();
		params.rightMargin = 0;
		SystemUtils.toggleSoftKey(activity);
		searchEditText.requestFocus();
		searchListView.setPullRefreshEnable(false);
		queryExam4DB(false);
	}

	@OnClick(R.id.cancel_search_tv)
	public void cancelSearchEvent(View v)
	{
		// Cleared before setText below, which fires the text watcher again; the search box is
		// already hidden by then, so the empty query lists every exam.
		inputS = "";
		searchView.setVisibility(View.GONE);
		searchViewFlag.setVisibility(View.VISIBLE);
		searchEditText.setText("");
		SystemUtils.closeSoftKey(getActivity(), searchEditText);
		searchListView.setPullRefreshEnable(true);
		searchListView.setSelection(1);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchListView.getLayoutParams();
		// The side bar returns only when no category is chosen, with a 27 dp right margin to make
		// room for it; inside a category it stays hidden.
		if (TextUtils.isEmpty(selectType))
		{
			mSideBar.setVisibility(View.VISIBLE);
			params.rightMargin = DeviceUtils.Dp2Px(getActivity(), 27);
		}
		else
		{
			mSideBar.setVisibility(View.GONE);
			params.rightMargin = 0;
		}
		queryExam4DB(false);
	}

	private void queryExam4DB(final boolean isHttpRequest)
	{
		// The adapter and its provider are created once; later calls skip this block and only
		// filter again.
		if (searchExamAdapter == null)
		{
			mSideBar.setVisibility(View.VISIBLE);
			searchExamAdapter = new SearchExamAdapter(activity, true, SearchExamListFragment.this);
			searchExamAdapter.setFilterQueryProvider(new FilterQueryProvider()
			{

				public Cursor runQuery(CharSequence constraint)
				{
					Selector selector = null;
					Cursor cursor = null;
					// The provider ignores its constraint argument and builds the query from
					// fields read when the filter runs.
					if (searchView.isShown() && TextUtils.isEmpty(inputS))
					{
						// An open search box with no input matches no exam
						selector = Selector.from(Exam.class).where("name", "=", "$#$#$");
					}
					else
					{
						if (TextUtils.isEmpty(selectType))
						{
							// Matches the text anywhere in the pinyin name or the name, sorted by
							// pinyin name; typing "ma" builds LIKE '%ma%' on both columns.
							selector = Selector.from(Exam.class).where("pingyinName", "LIKE", "%" + inputS + "%")
									.or("name", "LIKE", "%" + inputS + "%").orderBy("pingyinName");
						}
						else
						{
							// The category test is joined by AND to a grouped OR of the two name
							// matches, so an exam from another category never matches by name.
							selector = Selector.from(Exam.class)
									.where("type", "=", selectType)
									.and(WhereBuilder.b("pingyinName", "LIKE", "%" + inputS + "%").or("name", "LIKE",
											"%" + inputS + "%")).orderBy("pingyinName");
						}
					}
					try
					{
						// If the query fails, a null cursor is returned.
						cursor = dbUtils.execQuery(selector.toString());
					}
					catch (DbException e)
					{
						e.printStackTrace();
					}
					return cursor;
				}
			});
			searchListView.setAdapter(searchExamAdapter);
		}
		// The constraint passed here is never read; this call only re-runs runQuery against the
		// current fields.
		searchExamAdapter.getFilter().filter("");
		CursorUtils.clearCache(1L);
		// Filter.filter works asynchronously, so isEmpty is read before this filter pass has
		// delivered its cursor.
		if (isHttpRequest && searchExamAdapter.isEmpty())
		{
			// Starts the list's pull refresh after 150 ms.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					searchListView.pullRefreshing();
				}
			}, 150);
		}
	}

	@Override
	public void leftMenuEvent(View v)
	{
		// With fromMenu set, the left button opens or closes the side menu; otherwise it leaves
		// through popBackStack. Either way, search is cleared afterwards.
		if (fromMenu)
		{
			if (resideMenu != null && !resideMenu.isOpened())
			{
					resideMenu.openMenu(0);
			}
			else if (resideMenu != null && resideMenu.isOpened())
			{
				resideMenu.closeMenu();
			}
		}
		else
		{
			popBackStack();
		}
		if (searchEditText != null)
		{
			searchEditText.setText("");
		}
		if (getActivity() != null)
		{
			SystemUtils.closeSoftKey(getActivity(), searchEditText);
		}
		cancelSearchEvent(null);
	}

	@Override
	public void rightMenuEvent(View v)
	{
	}

	@Override
	public void centerMenuEvent(View view)
	{
		homeActivity = (HomeActivity) activity;
		SystemUtils.closeSoftKey(getActivity(), searchEditText);
		if (categoryMenu == null)
		{
			// Categories are every value in this preferences file. The "all" label is inserted at
			// index 0, so choosing it clears selectType.
			SharedPreferences mSharedPreference = activity.getSharedPreferences("exam_helper_catproy",
					android.content.Context.MODE_PRIVATE);
			@SuppressWarnings("unchecked")
			Map<String, String> datas = (Map<String, String>) mSharedPreference.getAll();
			final ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.addAll(datas.values());
			arrayList.add(0, getString(R.string.all_label));
			// The menu is built once and kept; later taps only show it or dismiss it.
			categoryMenu = new CategoryMenu(activity, homeActivity.getParentView(), homeActivity.getCommonBar()
					.getHeight(), arrayList);
			categoryMenu.setOnDimisstener(new PopupWindow.OnDismissListener()
			{

				public void onDismiss()
				{
					categoryMenu.setShow(false);
					// The triangle is rotated on every show and every dismiss, so it flips back
					// and forth with the menu.
					homeActivity.getCommonBar().getTriangView().rotate();
				}
			});
			categoryMenu.setOnSelected(new CategoryMenu.DeleteData()
			{

				public void selected(int position)
				{
					String key = arrayList.get(position);
					// The choice is recognised by its label text, not its index.
					if (key.equals(getString(R.string.all_label)))
					{
						mSideBar.setVisibility(View.VISIBLE);
						homeActivity.getCommonBar().setCenterMenuBackground(R.string.all_exam_label);
						selectType = "";
					}
					else
					{
						mSideBar.setVisibility(View.GONE);
						homeActivity.getCommonBar().setCenterMenuBackground(arrayList.get(position));
						selectType = arrayList.get(position);
					}
					queryExam4DB(false);
					categoryMenu.dismiss();
					// Closes any open search and sets the side bar and list margin to suit the new
					// category.
					cancelSearchEvent(null);
				}

				public void deletePosition(int position)
				{
				}
			});
			homeActivity.getCommonBar().getTriangView().rotate();
			categoryMenu.popupWindwShowing();
		}
		else
		{
			if (categoryMenu.isShow())
				categoryMenu.dismiss();
			else
			{
				homeActivity.getCommonBar().getTriangView().rotate();
				categoryMenu.popupWindwShowing();
			}
		}
	}
	
	@Override
	public void dialogCancelAction(DialogInterface dialog)
	{
		super.dialogCancelAction(dialog);
		// Cancelling the dialog also cancels the pending exam-list request.
		AppRequest.cancelRecentlyRequest(4);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (fromMenu)
		{
			// Returns false only when opened from the menu; otherwise it reports the key as
			// handled.
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Returns false only when the search box is hidden and fromMenu is set. With the search
		// box open, the key only closes the search.
		boolean backHome = true;
		if (searchView.isShown())
		{
			cancelSearchEvent(null);
		}
		else if (fromMenu)
		{
			backHome = false;
		}
		else
		{
			popBackStack();
		}
		return backHome;
	}

	public void popBackStack()
	{
		if (activity != null)
		{
			((HomeActivity) activity).changeFragment(6, true, true);
		}
	}

	@Override
	public int getFragmentSince()
	{
		return 3;
	}

	@Override
	public void initCommonBarAndResizeMenu(CommonBar commonBar, ResideMenu resideMenu)
	{
		super.initCommonBarAndResizeMenu(commonBar, resideMenu);
		if (fromMenu)
		{
			// Opened from the menu, the left button shows the menu icon. Otherwise it shows a back
			// icon and side-menu scaling is turned off.
			commonBar.setLeftMenuBackground(R.drawable.button_menu);
		}
		else
		{
			commonBar.setLeftMenuBackground(R.drawable.button_back);
			resideMenu.setCanScale(false);
		}
		commonBar.setRightMenuBackground(0);
		if (TextUtils.isEmpty(selectType))
		{
			commonBar.setCenterMenuBackground(R.string.all_exam_label);
		}
		else
		{
			commonBar.setCenterMenuBackground(selectType);
		}
		commonBar.setMenuCallBack(this);
		commonBar.getTriangView().setVisibility(View.VISIBLE);
		// Lets openMenu and closeMenu turn the parent layout's events on and off.
		resideMenu.setMenuListener(this);
	}

	public void setFromMenu(boolean fromMenu)
	{
		this.fromMenu = fromMenu;
	}

	@Override
	public MyLinearLayout getParentView()
	{
		return perantView;
	}

}
