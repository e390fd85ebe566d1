/*
 * Part of the server stand-in (see StubServer): the paths of the ExamHelper part, answered from
 * stubs/data/examhelper.json and from what clients sent before.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class ExamHelperApi {

	public final JSONObject data = StubServer.data("examhelper");

	public static ExamHelperApi register(StubServer s) {
		ExamHelperApi api = new ExamHelperApi();
		s.examhelper = api;
		return api;
	}
}
