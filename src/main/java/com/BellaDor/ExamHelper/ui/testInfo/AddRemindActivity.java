/*
 * Reads the JSON string passed as the "json" extra and takes its "test" object. It parses the
 * object's sgs array into exam cities and gives them, together with the test's id as "testId", to
 * a CityListFragment placed in list_viewgroup. If there is no test object, no fragment is added.
 */
package com.BellaDor.ExamHelper.ui.testInfo;

import android.os.Bundle;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ExamCity;
import com.BellaDor.ExamHelper.ui.BaseActivity;
import com.elberio.app.R;
import com.ralvarex.string.json.ZdfJson;
import com.ralvarex.util.LogUtils;
import com.ralvarex.view.ViewUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择考期和地点
 *
 */
public class AddRemindActivity extends BaseActivity {
	
	private ZdfJson zdfJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_remind_layout);
		ViewUtils.inject(this);

		String json = this.getIntent().getStringExtra("json");
		zdfJson = new ZdfJson(this.getApplicationContext(), json);
		JSONObject testJson = zdfJson.getJSONObject(Value.Json_key.test.name());
		if(testJson != null) {
			JSONArray sgs = null;
			try {
				// If sgs is missing, the exception is only printed and a null array still goes to
				// parseExamCity.
				sgs = testJson.getJSONArray(Value.Json_key.sgs.name());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			List<ExamCity> examList = CommmonMethod.parseExamCity(zdfJson, sgs);
			LogUtils.d("examCityList size " + examList.size());
			CityListFragment listFragment = new CityListFragment();
			Bundle bundle = new Bundle();
			bundle.putLong("testId", testJson.optLong(Value.Json_key.id.name()));
			listFragment.setArguments(bundle);
			listFragment.setExamCityList(examList);
			// commitAllowingStateLoss does not throw if the activity state has already been saved.
			this.getSupportFragmentManager().beginTransaction().add(R.id.list_viewgroup, listFragment).commitAllowingStateLoss();
		}
	}
}
