/*
 * Adds a book to favourites or removes it, identified by bid. The isFav flag picks both the POST
 * address and the command code.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

/**
 * 收藏课本
 * 
 */
public class FavBookProcessor extends ProcesserWrapper<String> {

	private String  bid;
	private boolean isFav;
	public FavBookProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callback,String bid,boolean isFav) {
		super(activity, context, callback);
		this.bid = bid;
		this.isFav = isFav;
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);
		requestParams.addBodyParameter("bid",bid);
	}

	@Override
	public void startRequest() {
		if (isCanRequest()) {
			super.doPost(isFav?Value.FAV_BOOK_URL:Value.DEL_FAV_BOOK_URL);
		}
	}

	@Override
	public int getCommand() {
		// Separate codes, 36 and 37, keep an add request and a remove request apart in equals and
		// in AppRequest's bookkeeping.
		return isFav?36:37;
	}
}
