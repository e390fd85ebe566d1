/*
 * Fetches the full exam catalogue, which comes grouped by type, and flattens it into one list.
 * Each type name that yields exams is recorded in shared preferences, and the local Exam table is
 * then replaced by the list. The class also serves as the JSON parser's per-field hook, so the
 * pinyin name gets filled while parsing.
 */
package com.BellaDor.ExamHelper.net.processer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.BellaDor.ExamHelper.common.PinYin;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.table.ColumnUtils;
import com.ralvarex.exception.DbException;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamListProcessor extends ProcesserWrapper<List<Exam>> implements ZdfJson.JsonParseDo<Exam>{
	
	public ExamListProcessor(Activity activity, Context context,
			ProcesserCallBack<List<Exam>> callback) {
		super(activity, context, callback);
	}

	@Override
	protected List<Exam> resultHandle(Object data) {

		List<Exam> list = new ArrayList<Exam>();
		if (data != null && data instanceof String) {
			String json = (String) data;
			
			ZdfJson<Exam> jsonUtils = new ZdfJson<Exam>(this.mContext, json);
			jsonUtils.setJsonParseDo(this);
			
			// "tests" maps each type name to an array of exams. For {"A":[...],"B":[]}, the exams
			// under A are added and B is skipped.
			JSONObject jo = jsonUtils.getJSONObject(Value.Json_key.tests.name());
			Iterator<String> keys = jo.keys();
			while(keys.hasNext()){//遍历jo中的所有类型
				String typeName = keys.next();
				
				LogUtils.d("exam type name : "+typeName);
				
				if(TextUtils.isEmpty(typeName)){
					continue;
				}
				JSONArray typejo = null;
				try {
					typejo = jo.getJSONArray(typeName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if(typejo==null||typejo.length()==0)
					continue;
				
				// A type whose array fails to parse loses only its own exams; the loop goes on
				// with the remaining types.
				try {
					List<Exam> jsonList = jsonUtils.getList(typejo,Exam.class);
					if (jsonList != null && !jsonList.isEmpty()) {
						list.addAll(jsonList);
						
						// The type name is stored as both key and value. commit writes
						// synchronously once for each type.
						SharedPreferences mSharedPreference = mContext.getSharedPreferences(
								"exam_helper_catproy", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = mSharedPreference.edit();
						editor.putString(typeName, typeName);
						editor.commit();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			// The table is cleared before saving, so it always ends up matching this reply; a
			// reply with no exams leaves it empty.
			DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(this.mContext));
			try {
				// 清空table
				dbUtils.deleteAll(Exam.class);
				// The lowercase pinyin name is recomputed for every exam before saving, whether or
				// not the parse hook already set it.
				for (Exam exam : list) {
					exam.setPingyinName(PinYin.getPinYin(exam.getName())
							.toLowerCase());
				}
				dbUtils.saveAll(list);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}

	@Override
	public int getCommand() {
		return 4;
	}

	@Override
	public void startRequest() {
		if (this.isCanRequest()) {
			super.doPost(Value.GET_EXAM_LIST_URL);
		}
	}

	@Override
	public void setValue(JSONObject jo, Exam bean,Field field, Class<?> c) {
		if(field.getName().equalsIgnoreCase("pingyinName")){
			Method setMethod = ColumnUtils.getColumnSetMethod(c,field);
			try {
				setMethod.invoke(bean,PinYin.getPinYin(bean.getName())
						.toLowerCase());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

}
