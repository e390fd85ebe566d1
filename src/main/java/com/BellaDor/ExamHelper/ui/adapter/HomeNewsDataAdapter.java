/*
 * Lists news items parsed from a ZdfJson response, with a title, a publish time and a head image
 * that opens ExamInfoV2Activity for the item's test_id. parseJson2Datas records the response's
 * curtime in a field, and addData2View formats each pubtime against it with
 * Date2StrUtils.getDateStr2. Images load through SelfImageLoader with the options built in the
 * constructor.
 */
package com.BellaDor.ExamHelper.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ListDataModel;
import com.BellaDor.ExamHelper.ui.testInfo.ExamInfoV2Activity;
import com.BellaDor.ExamHelper.utils.Date2StrUtils;
import com.elberio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvarex.adapter.JsonAdapter;
import com.ralvarex.string.json.ZdfJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 新闻资讯列表Adapter
 * 
 * 
 */
public class HomeNewsDataAdapter extends JsonAdapter<ListDataModel> {

	/**
	 * Server time from the last parsed response, or the device clock when the response has no
	 * curtime; it is the reference time for every row's time label.
	 */
	private long curTime;

	private DisplayImageOptions options;

	private Activity activity;
	public HomeNewsDataAdapter(Activity activity, ZdfJson json) {
		super(activity, json);
		this.activity = activity;
		// Cached in memory and on disk, with the logo drawable shown while loading, after a
		// failure and for an empty image URI.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnFail(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnLoading(R.drawable.logo).build();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.simple_list_item_3;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.title_view, R.id.time_view,R.id.news_headpic_view };
	}

	@Override
	protected List<ListDataModel> parseJson2Datas(ZdfJson json) {
		List<ListDataModel> datas;
		if (json != null) {
			// A missing curtime key falls back to the device clock; a null json leaves curTime as
			// it was and gives an empty list.
			curTime = json.getLong(Value.Json_key.curtime.name(),System.currentTimeMillis());
			datas = json.getList(Value.Json_key.list.name(),
					ListDataModel.class);
		} else {
			datas = new ArrayList<ListDataModel>();
		}
		return datas;
	}

	@Override
	protected void addData2View(SparseArray<View> viewSparseArray,
			final ListDataModel listDataModel, int position) {
		if (listDataModel != null) {
			TextView titleView = (TextView) viewSparseArray
					.get(R.id.title_view);
			TextView timeView = (TextView) viewSparseArray
					.get(R.id.time_view);
			ImageView headView = (ImageView) viewSparseArray
					.get(R.id.news_headpic_view);
			// A new listener per bind captures this row's item, so a recycled view opens the item
			// it shows now.
			headView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, ExamInfoV2Activity.class);
					intent.putExtra("id", listDataModel.getTest_id());
					intent.putExtra("fullScreen", true);
					// Starts in a new task, and the slide-up animation replaces the default
					// transition right after the start.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
				}
			});
			SelfImageLoader.getInstance(context).displayImage(listDataModel.getHeadpic(),headView,options);
			titleView.setText(listDataModel.getTitle());
			// pubtime is parsed as a decimal long; a text that is not a number throws
			// NumberFormatException while the row is bound.
			timeView.setText(Date2StrUtils.getDateStr2(curTime, Long
					.parseLong(listDataModel.getPubtime())));
			timeView.setVisibility(View.VISIBLE);
		}
	}

}
