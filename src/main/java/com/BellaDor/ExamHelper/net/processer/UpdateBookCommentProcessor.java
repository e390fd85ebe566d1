/*
 * Posts an edited comment (its id, text and score, all as strings) to the update-comment URL once
 * isCanRequest allows, and hands the raw reply back as a String.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

/**
 * @Description: 更新题库评论信息
 *
 * @FileName: UpdateBookCommentProcessor.java 
 *
 */
public class UpdateBookCommentProcessor extends ProcesserWrapper<String>{
	private String cid;
	private String content;
	private String score;
	public UpdateBookCommentProcessor(Activity activity,Context context, ProcesserCallBack<String> callBack,String cid,String content,String score) {		
		super(activity,context, callBack);
		this.cid = cid;
		this.content = content;
		this.score = score;
	}

	@Override
	protected void assemblyRequestParams(RequestParams entity) {
		super.assemblyRequestParams(entity);
		entity.addBodyParameter("cid", cid);
		entity.addBodyParameter("content", content);
		entity.addBodyParameter("score", score);
	}
	
	@Override
	protected String resultHandle(Object result) {
		String json = "";
		if(result != null){
			json = (String)result;
		}
		return json;
	}

	@Override
	public void startRequest() {
		if(isCanRequest()){
			super.doPost(Value.UPDATE_BOOK_COMMENT_URL);
		}
	}

	@Override
	public int getCommand() {		
		// Each processor shown returns its own fixed command number (39, 22, 43).
		return 43;
	}

}
