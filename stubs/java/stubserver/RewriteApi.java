/*
 * Part of the server stand-in (see StubServer): the paths of the Rewrite part, answered from
 * stubs/data/rewrite.json and from what clients sent before.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class RewriteApi {

	public final JSONObject data = StubServer.data("rewrite");

	public static RewriteApi register(StubServer s) {
		RewriteApi api = new RewriteApi();
		s.rewrite = api;
		return api;
	}
}
