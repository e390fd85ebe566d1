/*
 * Fetches the list of read reminders and makes the local Remind table match it. It parses the
 * reply's remines list, empties the table, refills it with that list and returns the parsed list
 * to the callback. Only the base parameters are sent.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Remind;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.DbException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;

import java.util.List;

public class GetReadedRemindsProcessor extends ProcesserWrapper<List<Remind>>{

	public GetReadedRemindsProcessor(Activity activity, Context context,
			ProcesserCallBack<List<Remind>> cb) {
		super(activity, context, cb);
	}

	@Override
	protected List<Remind> resultHandle(Object tag) {
		List<Remind> reminds = null;
		if( tag != null && tag instanceof String ){
			String json = (String) tag;
			LogUtils.d("GetReadedRemindsProcessor json : " + json);
			ZdfJson<Remind> jsonUtils = new ZdfJson<Remind>(mContext, json);
			reminds = jsonUtils.getList(Value.Json_key.remines.name(), Remind.class);
			DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(mContext));
			
			try {
				// Deleting first and then saving replaces the whole table, so reminders missing
				// from the reply are dropped. If the save throws after the delete, the table stays
				// empty, while the caller still gets the parsed list.
				dbUtils.deleteAll(Remind.class);
				dbUtils.saveAll(reminds);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return reminds;
	}

	@Override
	public int getCommand() {
		return 9;
	}

	@Override
	public void startRequest() {
		if( isCanRequest() ){
			super.doPost(Value.GET_READED_REMINDS_URL);
		}
		
	}

}
