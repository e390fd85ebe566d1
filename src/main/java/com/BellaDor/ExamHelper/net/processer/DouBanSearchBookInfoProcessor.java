/*
 * Looks up a book by its ISBN code on a public book API with GET under command 30. The reply's
 * title, authors, ISBN-13, publish date, image and publisher are mapped onto a Material.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.model.Material;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class DouBanSearchBookInfoProcessor extends ProcesserWrapper<Material> {

	private String code;
	public DouBanSearchBookInfoProcessor(Activity activity, Context context,
			ProcesserCallBack<Material> callback,String code) {
		super(activity, context, callback);
		this.code = code;
	}

	@Override
	public int getCommand() {
		return 30;
	}

	@Override
	public void startRequest() {
		if(this.isCanRequest()){
			super.doGet("https://api.douban.com/v2/book/isbn/:"+this.code);
		}
	}
	
	@Override
	protected Material resultHandle(Object data) {
		LogUtils.d("search book info "+data.toString());

		ZdfJson<String> zdfJson = new ZdfJson<String>(mContext, data.toString());
		// A non-empty msg field marks a failed lookup, and in that case null is returned instead
		// of a Material.
		String msg = zdfJson.getString("msg", "");

		Material newMat = null;
		if(TextUtils.isEmpty(msg)) {
			newMat = new Material();
			newMat.setName(zdfJson.getString("title", ""));
			String author = getMaterialAuthor(zdfJson);
			if (TextUtils.isEmpty(author))
				author = "";

			newMat.setAuthor(author);
			newMat.setIsbn(zdfJson.getString("isbn13", ""));
			newMat.setPubdate(zdfJson.getString("pubdate", ""));
			newMat.setLogoUrl(zdfJson.getString("image", ""));
			newMat.setPublisher(zdfJson.getString("publisher", ""));
		}
		return newMat;
	}

	/**
	 * Each author is followed by one space, so ["A","B"] gives "A B ". Entries that getString
	 * rejects are skipped, and a missing author array gives an empty string.
	 */
	private String getMaterialAuthor(ZdfJson<String> zdfJson){
		JSONArray aut = zdfJson.getJSONArray("author");
		StringBuffer authorsBuffer = new StringBuffer();
		if(aut!=null) {
			for (int i = 0; i < aut.length(); i++) {
				String author = null;

				try {
					author = aut.getString(i);
					authorsBuffer.append(author).append(" ");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return authorsBuffer.toString();
	}

}
