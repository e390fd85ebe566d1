/*
 * Shows a recommendation list inside a parent HomeFragment, using an XListView with a white image
 * header and a RecommentAdapter built from the ZdfJson handed in through setZdfJson. A
 * pull-to-refresh is passed up to the parent fragment, and new data comes back through notifyData.
 * Every network callback only stops the list's loading indicator. A tap on the header switches
 * HomeActivity to another fragment. A tap on any other row opens either an exam detail screen or a
 * web page, depending on the row bean's type.
 */
package com.BellaDor.ExamHelper.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ListDataModel;
import com.BellaDor.ExamHelper.model.MoreTypeBean;
import com.BellaDor.ExamHelper.model.Subject;
import com.BellaDor.ExamHelper.ui.HomeActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.adapter.RecommentAdapter;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoV2Activity;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.BellaDor.ExamHelper.ui.view.XListView;
import com.elberio.app.R;
import com.ralvarex.exception.HttpException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;
import com.ralvarex.view.annotation.event.OnItemClick;

import java.util.ArrayList;

public class RecommentFragment extends GesFragment implements XListView.IXListViewListener{
	private ZdfJson zdfJson;
	@ViewInject(R.id.list_view)
	private XListView recommentListView;
	private RecommentAdapter recommentAdapter;
	private HomeFragment homeFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.recomment_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState ) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		// Null when this fragment is not nested in a HomeFragment; onRefresh calls into it without
		// a check, so it assumes the nesting.
		homeFragment = (HomeFragment)getParentFragment();
		// Loading more is switched off, which is why onLoadMore can stay empty.
		recommentListView.setPullLoadEnable(false);
		recommentListView.setXListViewListener(this);
		// zdfJson is whatever setZdfJson stored before this point; if it was never called, the
		// adapter receives null.
		recommentAdapter = new RecommentAdapter(new ArrayList(),  activity, zdfJson);
		ImageView headView = new ImageView(activity);
		headView.setBackgroundColor(Color.WHITE);
		headView.setImageResource(R.drawable.button_add_attention_seletor);
		// Added before setAdapter, because older Android versions reject header views added after
		// an adapter is set.
		recommentListView.addHeaderView(headView);
		recommentListView.setAdapter(recommentAdapter);
		// The guide image shows only when the parent is visible and the side menu is closed, so it
		// does not appear behind an open menu.
		if(homeFragment != null && !homeFragment.isHidden())
		{
			if(resideMenu != null && !resideMenu.isOpened())
			{
				 CommmonMethod.showGuideView(getActivity(), R.drawable.setting_tutorial_frame1);
			}
		}
	}
	
	@OnItemClick(R.id.list_view)
	public void onItemClick(AdapterView<?>  adapterView,  View view,  int position , long id)
	{
		// Headers were added, so the list wraps the adapter in a HeaderViewListAdapter whose
		// positions count the header rows as well.
		HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter)adapterView.getAdapter();
		if(headerViewListAdapter == null)
		{
			return;
		}
		// Position 1 is the header image that opens the attention page
		if(position == 1)
		{
			((HomeActivity)activity).changeFragment(3, true, false);
		}
		else
		{
			// getItem works on the wrapped positions, so the click position can be passed through
			// without subtracting the header count.
			MoreTypeBean bean = (MoreTypeBean)headerViewListAdapter.getItem(position);
			if(bean != null)
			{	
				// Type 1 rows carry a Subject and open the exam detail screen; every other type is
				// treated as a ListDataModel and opens a web page.
				if(bean.getType() == 1)
				{
					Subject selectSub = (Subject)bean.getT();
					Intent it = new Intent(activity,ExamInfoV2Activity.class);
					it.putExtra("id", selectSub.getId());
					it.putExtra("fullScreen", false);
					startActivity(it);
					getActivity().overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
				}
				else
				{
					ListDataModel listDataModel = (ListDataModel)bean.getT();
					if(listDataModel != null)
					{
						Intent it = new Intent(activity, MyWebActivity.class);
						it.putExtra("requestId", 17);
						// The item id fills the format placeholder of the shared exam-info URL.
						it.putExtra("url", String.format(Value.EXAM_INFO_URL, listDataModel.getId()));
						it.putExtra("title", listDataModel.getTitle());
						it.putExtra("headpic", listDataModel.getHeadpic());
						it.putExtra("testName", listDataModel.getTest_name());
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(activity, "RecommentFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(activity, "RecommentFragment");
	}

	@Override
	public void initCommonBarAndResizeMenu(CommonBar commonBar,
			ResideMenu resideMenu) {
		// No-op, so the common bar and side menu keep the state the parent set.
		return;
	}


	@Override
	public void onRefresh() {
		// Pull-to-refresh here reloads through the parent, which later pushes the result back via
		// notifyData.
		homeFragment.onRefresh(true);
	}


	@Override
	public void onLoadMore() {
	}
	@Override
	public void closeMenu() {
		 CommmonMethod.showGuideView(getActivity(), R.drawable.setting_tutorial_frame1);
	}

	@Override
	public void connectFail(int cmd, HttpException httpException, String msg) {
		super.connectFail(cmd, httpException, msg);
		// Ends the refresh spinner even on failure; otherwise the header would keep loading.
		recommentListView.stopLoading();
	}

	@Override
	public void connnectFinish(int cmd, int httpResultCode, Object data,
			String msg) {
		super.connnectFinish(cmd, httpResultCode, data, msg);
		recommentListView.stopLoading();
	}


	@Override
	public void unAvailableNetwork() {
		recommentListView.stopLoading();
	}

	@Override
	public void notifyData(ZdfJson zdfJson) {
		// Calls that arrive before onActivityCreated has built the adapter, or that carry no data,
		// are dropped.
		if(recommentAdapter != null && zdfJson != null)
		{
			recommentAdapter.notifyDataSetChanged(zdfJson);
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// The guide is shown again every time the fragment becomes visible.
		if(!hidden)
		{
			 CommmonMethod.showGuideView(getActivity(), R.drawable.setting_tutorial_frame1);
		}
	}

	/**
	 * Must be called before onActivityCreated, because only that method reads the field when
	 * building the adapter.
	 */
	public void setZdfJson(ZdfJson zdfJson){
		this.zdfJson = zdfJson;
	}

}
