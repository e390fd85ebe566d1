/*
 * Part of the server stand-in (see StubServer): the ExamHelper part's textbooks, reviews, tags,
 * the ISBN look-up, the ads with their pictures and the update file. Books, the catalogue, tags
 * and ads come from stubs/data/examhelper_books.json; reviews, favourites, read flags and the
 * books clients add are kept from what they sent. Pictures and the update file are made here.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ExamHelperBooks {

	public final JSONObject data = StubServer.data("examhelper_books");
	/** The books of every exam, those of the data file first. */
	public final List<JSONObject> books = new CopyOnWriteArrayList<JSONObject>();
	/** Reviews: bid, nick, content, score (of 10), etime (ms), id and the writer's account id. */
	public final List<JSONObject> comments = new CopyOnWriteArrayList<JSONObject>();
	/** Account id to the ids of its favourite books, and to the books it has read. */
	public final Map<Long, Set<String>> favs = new ConcurrentHashMap<Long, Set<String>>();
	public final Map<Long, Set<String>> reads = new ConcurrentHashMap<Long, Set<String>>();
	/** Uploaded covers of custom books, by book id. */
	public final Map<String, byte[]> covers = new ConcurrentHashMap<String, byte[]>();
	private final AtomicLong ids = new AtomicLong(100);
	private final ExamHelperApi api;

	ExamHelperBooks(ExamHelperApi api) {
		this.api = api;
		for (Object b : data.getJSONArray("books")) {
			books.add((JSONObject) b);
		}
		for (Object c : data.getJSONArray("comments")) {
			JSONObject comment = (JSONObject) c;
			comment.put("id", String.valueOf(ids.incrementAndGet()));
			comments.add(comment);
		}
	}

	static void register(StubServer s, ExamHelperApi api) {
		ExamHelperBooks b = new ExamHelperBooks(api);
		api.books = b;
		s.route("/api/book/list", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject book : b.books) {
				if (book.getString("tid").equals(r.get("test_id"))) {
					list.add(b.withCounts(book));
				}
			}
			return ExamHelperApi.ok().fluentPut("list", list);
		});
		s.route("/api/book/comments", r -> b.comments(r));
		s.route("/api/book/fav", r -> b.mark(r, b.favs, true, "收藏成功"));
		s.route("/api/book/unfav", r -> b.mark(r, b.favs, false, "已取消收藏"));
		s.route("/api/book/read", r -> b.mark(r, b.reads, true, "已标记为读过"));
		s.route("/api/book/unread", r -> b.mark(r, b.reads, false, "已取消读过"));
		s.route("/api/book/comment_add", r -> b.comment(r, null));
		s.route("/api/book/comment_update", r -> b.comment(r, b.find(r.get("cid"))));
		s.route("/api/book/comment_delete", r -> {
			ExamHelperApi.Account a = api.account(r);
			JSONObject c = b.find(r.get("cid"));
			if (a == null) {
				return ExamHelperApi.loginExpired();
			} else if (c == null || c.getLongValue("account") != a.id) {
				return ExamHelperApi.refused("评论不存在");
			}
			b.comments.remove(c);
			return b.counts(c.getString("bid")).fluentPut("msg", "评论已删除");
		});
		s.route("/api/book/tags", r -> ExamHelperApi.ok().fluentPut("list", b.data.getJSONArray("tags")));
		s.route("/api/book/add", r -> b.add(r, r.get("image"), "网友推荐"));
		s.route("/api/book/custom_add", r -> {
			byte[] cover = r.files.get("image");
			if (cover == null || cover.length == 0) {
				return ExamHelperApi.refused("请拍摄教材封面");
			}
			JSONObject answer = b.add(r, null, "网友推荐");
			if (answer.getIntValue("errCode") == 0) {
				JSONObject book = b.books.get(b.books.size() - 1);
				b.covers.put(book.getString("id"), cover);
				book.put("img", "http://examhelper.example/pic/cover/" + book.getString("id"));
			}
			return answer;
		});
		// The ISBN look-up answers the catalogue's record, or a msg when the ISBN is unknown.
		s.route("/v2/book/isbn/*", r -> {
			JSONObject found = b.data.getJSONObject("isbn").getJSONObject(r.path.substring(r.path.lastIndexOf(':') + 1));
			return found != null ? found : new JSONObject().fluentPut("msg", "book_not_found").fluentPut("code", 6000);
		});
		s.route("/api/app/adverts", r -> ExamHelperApi.ok().fluentPut("list", b.data.getJSONArray("adverts")));
		s.route("/pic/*", r -> {
			String id = r.path.substring(r.path.lastIndexOf('/') + 1);
			return r.path.startsWith("/pic/cover/") ? b.covers.get(id) : picture(id);
		});
		s.route("/download/examhelper.apk", r -> b.updateFile());
	}

	/** A book with its review count, average score and readers. */
	JSONObject withCounts(JSONObject book) {
		JSONObject answer = new JSONObject(book);
		answer.putAll(counts(book.getString("id")));
		int readers = 0;
		for (Set<String> read : reads.values()) {
			readers += read.contains(book.getString("id")) ? 1 : 0;
		}
		return answer.fluentPut("rc", readers);
	}

	/** errCode 0 with the review count (cc) and average score (sc, one decimal) of a book. */
	JSONObject counts(String bid) {
		int count = 0;
		double sum = 0;
		for (JSONObject c : comments) {
			if (c.getString("bid").equals(bid)) {
				count++;
				sum += c.getDoubleValue("score");
			}
		}
		double score = count == 0 ? 0 : Math.round(sum / count * 10) / 10.0;
		return ExamHelperApi.ok().fluentPut("cc", String.valueOf(count)).fluentPut("sc", String.valueOf(score));
	}

	/** A page of 20 reviews of a book, newest first and older than etime if it is set, with the caller's own state. */
	JSONObject comments(StubServer.Request r) {
		String bid = r.get("bid");
		long before = ExamHelperApi.parseLong(r.get("etime"));
		ExamHelperApi.Account a = api.account(r);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject c : comments) {
			if (c.getString("bid").equals(bid)) {
				all.add(c);
			}
		}
		all.sort((x, y) -> Long.compare(y.getLongValue("etime"), x.getLongValue("etime")));
		JSONObject answer = ExamHelperApi.ok();
		JSONArray list = new JSONArray();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		for (JSONObject c : all) {
			if (a != null && c.getLongValue("account") == a.id) {
				answer.fluentPut("comm", "1").fluentPut("myid", c.getString("id"))
						.fluentPut("mycon", c.getString("content")).fluentPut("myscore", c.getString("score"));
			}
			if ((before == 0 || c.getLongValue("etime") < before) && list.size() < 20) {
				list.add(new JSONObject(c).fluentPut("timestr", format.format(new Date(c.getLongValue("etime")))));
			}
		}
		if (a != null) {
			answer.put("read", has(reads, a, bid) ? "1" : "0");
			answer.put("colle", has(favs, a, bid) ? "1" : "0");
		}
		return answer.fluentPut("list", list);
	}

	/** Adds a book to or takes it from one of the caller's sets (favourites, read). */
	JSONObject mark(StubServer.Request r, Map<Long, Set<String>> sets, boolean add, String msg) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		}
		Set<String> set = sets.computeIfAbsent(a.id, k -> ConcurrentHashMap.newKeySet());
		if (add) {
			set.add(r.get("bid"));
		} else {
			set.remove(r.get("bid"));
		}
		return ExamHelperApi.ok().fluentPut("msg", msg);
	}

	/** Writes a new review (mine == null) or changes the caller's own; an empty one is refused. */
	JSONObject comment(StubServer.Request r, JSONObject mine) {
		ExamHelperApi.Account a = api.account(r);
		if (a == null) {
			return ExamHelperApi.loginExpired();
		} else if (r.get("content").trim().isEmpty()) {
			return ExamHelperApi.refused("评论内容不能为空");
		}
		if (mine == null && r.params.containsKey("cid")) {
			return ExamHelperApi.refused("评论不存在");
		} else if (mine == null) {
			mine = new JSONObject().fluentPut("id", String.valueOf(ids.incrementAndGet())).fluentPut("bid", r.get("bid"))
					.fluentPut("account", a.id).fluentPut("nick", a.email == null ? "用户" + a.id : a.email.replaceFirst("@.*", ""));
			comments.add(mine);
		} else if (mine.getLongValue("account") != a.id) {
			return ExamHelperApi.refused("评论不存在");
		}
		mine.put("content", r.get("content"));
		mine.put("score", Double.parseDouble(r.get("score")));
		mine.put("etime", System.currentTimeMillis());
		return counts(mine.getString("bid")).fluentPut("msg", "评论成功");
	}

	/** Adds a book that a client recommends to an exam, once per ISBN or name. */
	JSONObject add(StubServer.Request r, String img, String source) {
		String key = r.get("isbn").isEmpty() ? r.get("name") : r.get("isbn");
		for (JSONObject book : books) {
			if (book.getString("tid").equals(r.get("test_id")) && (key.equals(book.getString("isbn")) || key.equals(book.getString("name")))) {
				return ExamHelperApi.refused("这本书已经有人推荐过了");
			}
		}
		JSONObject book = new JSONObject().fluentPut("id", String.valueOf(ids.incrementAndGet()))
				.fluentPut("tid", ExamHelperApi.parseLong(r.get("test_id"))).fluentPut("source", source).fluentPut("img", img);
		for (String field : new String[] { "name", "isbn", "auth", "pub", "pubtime", "content" }) {
			book.put(field, r.get(field));
		}
		book.put("rcrs", r.get("rcrs").isEmpty() ? new JSONArray() : JSONArray.parseArray(JSONArray.toJSONString(r.get("rcrs").split(","))));
		books.add(book);
		return ExamHelperApi.ok().fluentPut("msg", "推荐成功，谢谢");
	}

	JSONObject find(String cid) {
		for (JSONObject c : comments) {
			if (c.getString("id").equals(cid)) {
				return c;
			}
		}
		return null;
	}

	static boolean has(Map<Long, Set<String>> sets, ExamHelperApi.Account a, String bid) {
		return sets.containsKey(a.id) && sets.get(a.id).contains(bid);
	}

	/** A PNG of one solid colour, taken from the picture's name. */
	static byte[] picture(String name) throws Exception {
		BufferedImage image = new BufferedImage(72, 96, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The update package: a zip that names the version the server offers. */
	byte[] updateFile() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(api.data.getJSONObject("version").getString("ver").getBytes(StandardCharsets.UTF_8));
			byte[] payload = new byte[64 * 1024];
			new Random(1).nextBytes(payload);
			zip.putNextEntry(new ZipEntry("payload.bin"));
			zip.write(payload);
		}
		return out.toByteArray();
	}
}
