/*
 * Part of the server stand-in (see StubServer): the main part's web pages. The data files give
 * their addresses under PAGES, which the answers hand out on this server (StubServer.handle); each
 * page is plain HTML built from its data entry: an exam's intro and dates (the catalogue and the
 * calendar), the board's buttons, news, FAQs, articles and sample papers, and each notice.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainPages {

	/** Where the data files put the main part's pages. */
	static final String PAGES = "http://api.exam-portal.example/page/";

	private final StubServer s;
	private final Set<String> registered = new HashSet<String>();

	private MainPages(StubServer s) {
		this.s = s;
	}

	static void register(StubServer s, MainApi api) {
		MainPages p = new MainPages(s);
		// the catalogue's exams
		for (Object c : api.exams.data.getJSONArray("categories")) {
			for (Object e : ((JSONObject) c).getJSONArray("subjects")) {
				JSONObject exam = (JSONObject) e;
				p.exam(exam, () -> {
					StringBuilder dates = new StringBuilder();
					for (Object w : MainExams.testTime(exam)) {
						JSONObject window = (JSONObject) w;
						dates.append(time("yyyy年M月d日 HH:mm", window.getLongValue("test_time_begin"))).append("至")
								.append(time("HH:mm", window.getLongValue("test_time_end"))).append(" ")
								.append(window.getString("description")).append("<br>");
					}
					return dates.toString();
				});
			}
		}
		// the calendar's exams and its links
		for (Object c : api.messages.data.getJSONArray("categories")) {
			for (Object e : ((JSONObject) c).getJSONArray("subjects")) {
				JSONObject exam = (JSONObject) e;
				p.exam(exam, () -> {
					StringBuilder dates = new StringBuilder();
					for (Object o : calendar(api)) {
						JSONObject entry = (JSONObject) o;
						if (entry.getString("etx_code").equals(exam.getString("etx_code"))) {
							dates.append(entry.getString("title")).append("：").append(entry.getString("test_date_desc"))
									.append("，报名").append(entry.getString("reg_date_desc")).append("<br>");
						}
					}
					return dates.toString();
				});
			}
		}
		for (Object o : api.messages.data.getJSONArray("calendar")) {
			String id = ((JSONObject) o).getString("_id");
			p.page(((JSONObject) o).getString("link_url"), () -> {
				for (Object c : calendar(api)) {
					JSONObject entry = (JSONObject) c;
					if (entry.getString("_id").equals(id)) {
						return StubServer.page(entry.getString("title"),
								entry.getString("test_sponsor") + "：" + entry.getString("test_date_desc"));
					}
				}
				return null;
			});
		}
		// the board
		JSONObject board = api.board.data;
		for (Map.Entry<String, Object> buttons : board.getJSONObject("buttons").entrySet()) {
			JSONObject exam = api.exams.exam(buttons.getKey());
			for (Object b : (JSONArray) buttons.getValue()) {
				JSONObject button = (JSONObject) b;
				p.page(button.getString("url"), () -> StubServer.page(button.getString("name"),
						exam.getString("test_name") + "，" + exam.getString("test_sponsor")));
			}
		}
		for (String kind : new String[] { "news", "faq", "articles" }) {
			for (Object list : board.getJSONObject(kind).values()) {
				for (Object i : (JSONArray) list) {
					JSONObject item = (JSONObject) i;
					p.page(item.getString("url"), () -> StubServer.page(item.getString("title"), item.getString("publisher")
							+ " " + time("yyyy-MM-dd", item.getLongValue("publish_time"))));
				}
			}
		}
		for (Map.Entry<String, Object> sample : board.getJSONObject("samples").entrySet()) {
			JSONObject exam = api.exams.exam(sample.getKey());
			p.page((String) sample.getValue(), () -> StubServer.page(exam.getString("test_name") + "样卷",
					board.getJSONObject("sample_papers").getString(sample.getKey())));
		}
		// each account's notices, by id
		s.route("/page/notice/*", r -> {
			String id = r.path.substring("/page/notice/".length());
			for (List<JSONObject> notices : api.messages.messages.values()) {
				for (JSONObject notice : notices) {
					if (notice.getString("message_id").equals(id)) {
						return StubServer.page(notice.getString("title"), notice.getString("create_time") + " "
								+ notice.getString("create_by") + "<br>" + notice.getString("alert"));
					}
				}
			}
			return null;
		});
	}

	interface Page {
		String get() throws Exception;
	}

	/** Answers the page at the path of its address, once: several entries give the same address. */
	private void page(String url, Page page) {
		if (url != null && url.startsWith(PAGES) && registered.add(url)) {
			s.route(url.substring(PAGES.length() - "/page/".length()), r -> page.get());
		}
	}

	/** An exam's intro page and its dates page. */
	private void exam(JSONObject exam, Page dates) {
		page(exam.getString("intro_url"), () -> StubServer.page(exam.getString("test_name"), exam.getString("test_sponsor")
				+ " " + exam.getString("test_date") + " " + exam.getString("test_notice")));
		page(exam.getString("date_url"), () -> StubServer.page(exam.getString("test_name") + "考试时间", dates.get()));
	}

	/** The calendar as the server gives it now, dated from today. */
	private static JSONArray calendar(MainApi api) {
		return api.messages.calendar(new StubServer.Request()).getJSONArray("result");
	}

	private static String time(String pattern, long seconds) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}
}
