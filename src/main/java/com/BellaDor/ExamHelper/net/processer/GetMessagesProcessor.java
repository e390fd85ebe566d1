/*
 * Syncs the logged-in user's messages between the server and a local database.
 * assemblyRequestParams sends the lastresult key stored on the User record. resultHandle then
 * stores the new key, the remind count and the server time, saves the received messages, deletes
 * the ids listed for removal and returns the stored messages of that user. startRequest checks
 * checkLogin() first and posts only when isCanRequest() also passes. Each request sends the key
 * saved by the previous reply, so successive calls are linked through the User record.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Message;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.exception.DbException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.httpclient.RequestParams;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;

import java.util.List;

public class GetMessagesProcessor extends ProcesserWrapper<List<Message>>{

	public GetMessagesProcessor(Activity activity, Context context,
			ProcesserCallBack<List<Message>> cb) {
		super(activity, context, cb);
	}

	@Override
	protected List<Message> resultHandle(Object tag) {
		List<Message> messages = null;
		if( tag != null && tag instanceof String ){
			String json = (String) tag;
			ZdfJson<Message> jsonUtils = new ZdfJson<Message>(mContext, json);
			// An empty or missing lastresult leaves the stored key unchanged.
			String lastReuslt = jsonUtils.getString(Value.Json_key.lastresult.name(), "");
			DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(mContext));
			
			if( !TextUtils.isEmpty(lastReuslt) ){
				LogUtils.d("messages lastreuslt : " + lastReuslt);
				User user = application.getLoginUser();
				user.setMessageKey(lastReuslt);
				try {
					// Only the messageKey column is updated, so the other stored user fields are
					// not touched.
					dbUtils.update(user, "messageKey");
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			
			String remindCount = jsonUtils.getString(Value.Json_key.remine_count.name(), "");
			String curtimeStr = jsonUtils.getString(Value.Json_key.curtime.name(), "");
			// A missing or empty curtime is stored as 0.
			long curtime = 0;
			if( !TextUtils.isEmpty(curtimeStr) ){
				curtime = Long.parseLong(curtimeStr);
			}
			// Both values go into the exam_helper_cache preferences. The count is stored as the
			// raw string, which is "" when the key is missing.
			SharedPreferencesUtils<String> sharedPreferencesUtils = SharedPreferencesUtils.getInstance(mContext, "exam_helper_cache");
			sharedPreferencesUtils.putString(Value.Json_key.remine_count.name(), remindCount);
			sharedPreferencesUtils.putLong(Value.Json_key.message_curtime.name(), curtime);
			
			messages = jsonUtils.getList(Value.Json_key.messages.name(), Message.class);
			String userId = application.getLoginUser().getUserId();
			// The reply carries no owner, so each message is tagged with the current user id
			// before saving. The final query filters on that id.
			for (Message m : messages) {
				m.setUserId(userId);
			}
			
			try {
				dbUtils.saveAll(messages);
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			// Ids listed under delmsg are deleted from the local table. Nothing is deleted when
			// that key is absent. This comes before the re-read, so the list leaves them out.
			ZdfJson<Long> zdfJson = new ZdfJson<Long>(mContext, json);
			List<Long> idList = zdfJson.getList(Value.Json_key.delmsg.name(), Long.class);
			if( idList != null ){
				try {
					dbUtils.delete(Message.class, WhereBuilder.b("id", "IN", idList.toArray()));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			
			try {
				// Reading back from the table makes the result every stored message of this user,
				// not just this reply. If the query throws, the list parsed from the reply is
				// returned instead.
				messages = dbUtils.findAll(Selector.from(Message.class).where("userId", "=", userId).orderBy("id", true));
			} catch (DbException e) {
				e.printStackTrace();
			}
			
		}
		return messages;
	}

	@Override
	protected void assemblyRequestParams(RequestParams params) {
		super.assemblyRequestParams(params);
		User user = application.getLoginUser();
		if( user != null ){
			params.addBodyParameter(Value.Json_key.lastresult.name(), user.getMessageKey());
		}
	}

	@Override
	public int getCommand() {
		return 10;
	}

	@Override
	public void startRequest() {
		if( checkLogin() && isCanRequest() ){
			super.doPost(Value.GET_MESSAGES_URL);
		}
	}

}
