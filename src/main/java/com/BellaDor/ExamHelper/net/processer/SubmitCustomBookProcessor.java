/*
 * Posts a custom question bank: the stored test id, name, content and image path become body
 * parameters, added after the base class's own, and startRequest posts only when isCanRequest
 * allows it.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.ralvarex.httpclient.RequestParams;

import java.io.File;

/**
 * 
 * @Description: 提交自定义题库
 *
 * @FileName: SubmitCustomBookProcessor.java 
 *
 */
public class SubmitCustomBookProcessor extends ProcesserWrapper<String>{
	private String content;
	private final long test_id;
	private final String name;
	private final String image;
	public SubmitCustomBookProcessor(Activity activity,Context context, ProcesserCallBack<String> callBack, long test_id,String name,String image,String content) {		
		super(activity,context, callBack);
		this.content = content;
		this.test_id = test_id;
		this.name = name;
		this.image = image;
	}
	
	@Override
	protected void assemblyRequestParams(RequestParams entity) {
		super.assemblyRequestParams(entity);
		entity.addBodyParameter("test_id", String.valueOf(test_id));
		entity.addBodyParameter("content", content);
		entity.addBodyParameter("name", name);
		// The image path is wrapped in a File so it goes out as a file part; a null path makes the
		// File constructor throw NullPointerException.
		entity.addBodyParameter("image", new File(image));
	}

	@Override
	public void startRequest() {
		if(isCanRequest()){
			super.doPost(Value.ADD_CUSTOM_BOOK_URL);
		}
	}

	@Override
	public int getCommand() {		
		return 39;
	}

}
