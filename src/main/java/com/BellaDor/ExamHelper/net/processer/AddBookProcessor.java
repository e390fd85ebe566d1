/*
 * Uploads a new textbook under command 32. Each Book field is sent as its own POST form field, and
 * the test id comes from getTid.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Book;
import com.ralvarex.httpclient.RequestParams;

import java.util.List;

/**
 * 添加课本
 *
 */
public class AddBookProcessor extends ProcesserWrapper<String> {

	private Book newBook;

	public AddBookProcessor(Activity activity, Context context,
			ProcesserCallBack<String> callback, Book book) {
		super(activity, context, callback);
		this.newBook = book;
	}

	@Override
	public int getCommand() {
		return 32;
	}

	@Override
	public void startRequest() {
		if (isCanRequest()) {
			super.doPost(Value.ADD_TEST_BOOK_URL);
		}
	}

	@Override
	protected String resultHandle(Object data) {
		return super.resultHandle(data);
	}

	@Override
	protected void assemblyRequestParams(RequestParams requestParams) {
		super.assemblyRequestParams(requestParams);

		requestParams.addBodyParameter("test_id",
				String.valueOf(newBook.getTid()));
		requestParams.addBodyParameter("isbn", newBook.getIsbn());
		requestParams.addBodyParameter("name", newBook.getName());
		requestParams.addBodyParameter("auth", newBook.getAuth());
		requestParams.addBodyParameter("pub", newBook.getPub());
		requestParams.addBodyParameter("content", newBook.getContent());
		requestParams.addBodyParameter("pubtime", newBook.getPubtime());
		requestParams.addBodyParameter("image", newBook.getImg());

		// The rcrs entries go out as one comma-joined field, so ["a","b"] becomes "a,b".
		List<String> tags = newBook.getRcrs();

		// A null or empty list leaves the rcrs field out of the request entirely rather than
		// sending an empty value.
		if (tags != null && tags.size() != 0) {
			String rcrs = TextUtils.join(",", tags);
			requestParams.addBodyParameter("rcrs", rcrs);
		}
	}

}
