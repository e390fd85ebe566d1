/*
 * Static entry point for the app's network calls. Each Start method builds one BaseProcesser
 * subclass from the caller's Activity, Context, callback and request arguments, then calls
 * startRequest on it; the callback's type parameter names what the caller receives. Alongside
 * these, a static map keyed by command number records processors: isCanRequest admits a processor
 * only when no other holds its command. A command stays blocked until remove,
 * cancelRecentlyRequest or cancelAllRequest frees its key, and the two cancel methods also call
 * cancelRecentlyRequest on the stored processors.
 */
package com.BellaDor.ExamHelper.net;

import android.app.Activity;
import android.content.Context;

import com.BellaDor.ExamHelper.model.BindResult;
import com.BellaDor.ExamHelper.model.Book;
import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.ListDataModel;
import com.BellaDor.ExamHelper.model.Material;
import com.BellaDor.ExamHelper.model.Message;
import com.BellaDor.ExamHelper.model.Remind;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.net.processer.ActiveProcesser;
import com.BellaDor.ExamHelper.net.processer.AddAttentionProcessor;
import com.BellaDor.ExamHelper.net.processer.AddBookProcessor;
import com.BellaDor.ExamHelper.net.processer.AddRemindrProcessor;
import com.BellaDor.ExamHelper.net.processer.BaseProcesser;
import com.BellaDor.ExamHelper.net.processer.BindEtxProcessor;
import com.BellaDor.ExamHelper.net.processer.CheckVersionProcessor;
import com.BellaDor.ExamHelper.net.processer.DeleteBookCommentProcessor;
import com.BellaDor.ExamHelper.net.processer.DouBanSearchBookInfoProcessor;
import com.BellaDor.ExamHelper.net.processer.DownloadProcessor;
import com.BellaDor.ExamHelper.net.processer.ExamListProcessor;
import com.BellaDor.ExamHelper.net.processer.FavBookProcessor;
import com.BellaDor.ExamHelper.net.processer.FeedbackProcessor;
import com.BellaDor.ExamHelper.net.processer.ForgetPasswordProcessor;
import com.BellaDor.ExamHelper.net.processer.GetBookCommentsProcessor;
import com.BellaDor.ExamHelper.net.processer.GetBookTagsProcessor;
import com.BellaDor.ExamHelper.net.processer.GetBooksProcessor;
import com.BellaDor.ExamHelper.net.processer.GetExamNewsListProcessor;
import com.BellaDor.ExamHelper.net.processer.GetFavBooksProcessor;
import com.BellaDor.ExamHelper.net.processer.GetMessagesProcessor;
import com.BellaDor.ExamHelper.net.processer.GetNewCountProcessor;
import com.BellaDor.ExamHelper.net.processer.GetReadedRemindsProcessor;
import com.BellaDor.ExamHelper.net.processer.GetTestOutlineProcessor;
import com.BellaDor.ExamHelper.net.processer.GetTestQesutionProcessor;
import com.BellaDor.ExamHelper.net.processer.HomeDataProcessor;
import com.BellaDor.ExamHelper.net.processer.LoginProcessor;
import com.BellaDor.ExamHelper.net.processer.MyAttentionListProcessor;
import com.BellaDor.ExamHelper.net.processer.OneExamInfoProcessor;
import com.BellaDor.ExamHelper.net.processer.ProcesserCallBack;
import com.BellaDor.ExamHelper.net.processer.ReadBookProcessor;
import com.BellaDor.ExamHelper.net.processer.RegisterProcessor;
import com.BellaDor.ExamHelper.net.processer.RemoveAttentionProcessor;
import com.BellaDor.ExamHelper.net.processer.RemoveRemindrProcessor;
import com.BellaDor.ExamHelper.net.processer.SubmitBookCommentProcessor;
import com.BellaDor.ExamHelper.net.processer.SubmitCustomBookProcessor;
import com.BellaDor.ExamHelper.net.processer.UnBindEtxProcessor;
import com.BellaDor.ExamHelper.net.processer.UpdateBookCommentProcessor;
import com.ralvarex.string.json.ZdfJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppRequest {
	/**
	 * Holds at most one processor per getCommand() value. Entries are added only by isCanRequest
	 * and leave only through remove, cancelRecentlyRequest or cancelAllRequest, so a key that is
	 * never freed keeps rejecting later processors with that command.
	 */
	private static Map<Integer, BaseProcesser> requestStack = new HashMap<Integer, BaseProcesser>();

	/**
	 * 取消最近一次最接口请求。
	 * 
	 * @param cmd
	 */
	public static void cancelRecentlyRequest(int cmd) {
		// The size check is only a shortcut: get on an absent key yields null, which the next test
		// already handles.
		if (requestStack.size() != 0) {
			BaseProcesser pro = requestStack.get(cmd);
			if (pro != null) {
				// The processor is told to cancel first, then its key is dropped. After cancelling
				// command 5, isCanRequest for a processor with command 5 returns true again.
				pro.cancelRecentlyRequest();
				requestStack.remove(cmd);
			}
		}
	}

	/**
	 * 取消所有的接口请求。
	 */
	public static void cancelAllRequest() {
		if (requestStack.size() != 0) {
			// Keys are walked with the iterator and the map is cleared only after the loop,
			// because removing entries from the map inside a keySet iteration would throw
			// ConcurrentModificationException.
			Iterator<Integer> it = requestStack.keySet().iterator();
			while (it.hasNext()) {
				int key = it.next();
				BaseProcesser pro = requestStack.get(key);
				// Values are never null: isCanRequest calls getCommand on the processor before
				// storing it, so a null processor never reaches the map.
				pro.cancelRecentlyRequest();
			}
			requestStack.clear();
		}
	}

	/**
	 * Frees the command slot without calling cancel on the stored processor; removing an absent
	 * key changes nothing.
	 */
	public static void remove(int cmd) {
		if (requestStack.containsKey(cmd)) {
			requestStack.remove(cmd);
		}
	}

	/**
	 * Check then insert. The first processor with command 3 is stored and gets true; a second one
	 * with command 3 gets false and is not stored, and the first entry stays until key 3 is freed.
	 */
	public static boolean isCanRequest(BaseProcesser processer) {
		if (!requestStack.containsKey(processer.getCommand())) {
			requestStack.put(processer.getCommand(), processer);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查版本号接口
	 * 
	 * @param callBack
	 */
	public static void StartCheckVersionRequest(Activity activity,
			Context context, ProcesserCallBack<String> callBack) {
		// Each Start method follows this pattern: a new processor per call, started at once and
		// not kept here. The cancel methods can reach it only if isCanRequest was called with it.
		BaseProcesser processer = new CheckVersionProcessor(activity, context,
				callBack);
		processer.startRequest();
	}

	/**
	 * 登录接口
	 * 
	 * @param user
	 * @param callBack
	 */
	public static void StartLoginRequest(Activity activity, Context context,
			ProcesserCallBack<User> callBack, User user) {
		// The User is handed to the processor unchanged, and the callback is typed User, so the
		// result also arrives as a User.
		BaseProcesser processer = new LoginProcessor(activity, context,
				callBack, user);
		processer.startRequest();
	}

	/**
	 * 注册接口
	 * 
	 * @param user
	 * @param callBack
	 */
	public static void StartRegisterRequest(Activity activity, Context context,
			ProcesserCallBack<User> callBack, User user) {
		// Same argument shape as the login call; only the processor class differs.
		BaseProcesser processer = new RegisterProcessor(activity, context,
				callBack, user);
		processer.startRequest();
	}

	/**
	 * 获取考试日历列表
	 * 
	 * @param callBack
	 */
	public static void StartGetAttentionListRequest(Activity activity,
			Context context, ProcesserCallBack<Void> callBack) {
		// The callback is typed Void, so it carries no payload of its own to the caller.
		BaseProcesser processer = new MyAttentionListProcessor(activity,
				context, callBack);
		processer.startRequest();
	}

	/**
	 * 获取考试列表。
	 * 
	 * @param callBack
	 */
	public static void StartGetExamListRequest(Activity activity,
			Context context, ProcesserCallBack<List<Exam>> callBack) {
		// The result reaches the caller as a List of Exam through the callback.
		BaseProcesser processer = new ExamListProcessor(activity, context,
				callBack);
		processer.startRequest();
	}

	/**
	 * 获取单个考试的详情。
	 * 
	 * @param callBack
	 */
	public static void StartGetOneExamRequest(Activity activity,
			Context context, ProcesserCallBack<Void> callBack, long examId) {
		// examId is forwarded unchanged; as with the attention list, the callback is typed Void.
		BaseProcesser processer = new OneExamInfoProcessor(activity, context,
				callBack, examId);
		processer.startRequest();
	}

	/**
	 * 添加考试提醒。
	 * 
	 * @param callBack
	 */
	public static void StartAddRemindRequest(Activity activity,
			Context context, ProcesserCallBack<Void> callBack, long test_id,
			String sid) {
		// test_id and sid are forwarded in that order. The remove call below takes the same pair,
		// so a toggle can pass identical values to either one.
		BaseProcesser processer = new AddRemindrProcessor(activity, context,
				callBack, test_id, sid);
		processer.startRequest();
	}

	/**
	 * 移除考试提醒。
	 * 
	 * @param callBack
	 */
	public static void StartRemoveRemindRequest(Activity activity,
			Context context, ProcesserCallBack<Void> callBack, long test_id,
			String sid) {
		// Counterpart of the add call above, built from the same two values.
		BaseProcesser processer = new RemoveRemindrProcessor(activity, context,
				callBack, test_id, sid);
		processer.startRequest();
	}

	/**
	 * 获取已经启动了提醒功能的消息列表
	 */
	public static void StartGetReadedRemindsRequest(Activity activity,
			Context context, ProcesserCallBack<List<Remind>> callBack) {
		// The callback receives a List of Remind.
		BaseProcesser processer = new GetReadedRemindsProcessor(activity,
				context, callBack);
		processer.startRequest();
	}

	/**
	 * 获取消息列表。
	 * 
	 * @param callBack
	 */
	public static void StartGetMessagesRequest(Activity activity,
			Context context, ProcesserCallBack<List<Message>> callBack) {
		// The callback receives a List of Message.
		BaseProcesser processer = new GetMessagesProcessor(activity, context,
				callBack);
		processer.startRequest();
	}

	/**
	 * 新增日历项
	 * 
	 * @param curr
	 * @param callBack
	 */
	public static void StartAddAttentionRequest(Activity activity,
			Context context, ProcesserCallBack<Exam> callBack, Exam curr) {
		// This overload hands the whole Exam to the processor; the callback is typed Exam in both
		// overloads.
		BaseProcesser processer = new AddAttentionProcessor(activity, context,
				callBack, curr);
		processer.startRequest();
	}

	/**
	 * 新增日历项
	 * 
	 * @param test_id
	 * @param callBack
	 */
	public static void StartAddAttentionRequest(Activity activity,
			Context context, ProcesserCallBack<Exam> callBack, long test_id) {
		// Java picks the overload by the fourth argument's static type. A plain int id widens to
		// long and lands here; an Exam lands on the overload above.
		BaseProcesser processer = new AddAttentionProcessor(activity, context,
				callBack, test_id);
		processer.startRequest();
	}

	/**
	 * 删除日历项
	 * 
	 * @param curr
	 * @param callBack
	 */
	public static void StartReomveAttentionRequest(Activity activity,
			Context context, ProcesserCallBack<Exam> callBack, Exam curr) {
		// Mirrors the add overloads: this one receives the whole Exam object.
		BaseProcesser processer = new RemoveAttentionProcessor(activity,
				context, callBack, curr);
		processer.startRequest();
	}

	/**
	 * 删除日历项
	 * 
	 * @param test_id
	 * @param callBack
	 */
	public static void StartReomveAttentionRequest(Activity activity,
			Context context, ProcesserCallBack<Exam> callBack, long test_id) {
		// The long test_id form of the remove call; an int argument also selects this overload.
		BaseProcesser processer = new RemoveAttentionProcessor(activity,
				context, callBack, test_id);
		processer.startRequest();
	}

	/**
	 * 提交用户反馈
	 * 
	 * @param callBack
	 * @param content
	 */
	public static void StartFeedbackRequest(Activity activity, Context context,
			ProcesserCallBack<Void> callBack, String content) {
		// The feedback text is forwarded as given; the callback is typed Void.
		BaseProcesser processer = new FeedbackProcessor(activity, context,
				callBack, content);
		processer.startRequest();
	}

	/**
	 * 获取考试新闻列表接口
	 * 
	 * @param callBack
	 */
	public static void StartGetExamNewsListDataRequest(Activity activity,
			Context context, ProcesserCallBack<ZdfJson<ListDataModel>> callBack,
			long test_id, int page) {
		// test_id and page go to the processor unchanged. Any paging rule lives in the processor,
		// and the result arrives wrapped in ZdfJson of ListDataModel.
		BaseProcesser processer = new GetExamNewsListProcessor(activity,
				context, callBack, test_id, page);
		processer.startRequest();
	}

	/**
	 * 获取服务器上新闻数量
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 */
	public static void StartGetNewsCountRequest(Activity activity,
			Context context, ProcesserCallBack<Void> callBack) {
		// Takes no request arguments besides the callback.
		BaseProcesser processer = new GetNewCountProcessor(activity, context,
				callBack);
		processer.startRequest();
	}

	/**
	 * 找回密码接口
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param email
	 */
	public static void StartForgetPasswordRequest(Activity activity,
			Context context, ProcesserCallBack<Void> callBack, String email) {
		// The email string is forwarded as given.
		BaseProcesser processer = new ForgetPasswordProcessor(activity,
				context, callBack, email);
		processer.startRequest();
	}

	/**
	 * 下载文件。
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param url
	 * @param filePath
	 */
	public static void StartDownloadRequest(Activity activity, Context context,
			ProcesserCallBack<Void> callBack, String url, String filePath) {
		// url and filePath are forwarded in that order; the callback is typed Void.
		BaseProcesser processer = new DownloadProcessor(activity, context,
				callBack, url, filePath);
		processer.startRequest();
	}

	/**
	 * 绑定与考试通
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param test_id
	 * @param etxname
	 * @param etxpwd
	 */
	public static void StartBindEtxRequest(Activity activity, Context context,
			ProcesserCallBack<BindResult> callBack, long test_id,
			String etxname, String etxpwd) {
		// The processor receives test_id, etxname and etxpwd in that order, and the callback
		// receives a BindResult.
		BaseProcesser processer = new BindEtxProcessor(activity, context,
				callBack, test_id, etxname, etxpwd);
		processer.startRequest();
	}

	/**
	 * 解绑与考试通的绑定。
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param test_id
	 */
	public static void StartUnBindEtxRequest(Activity activity,
			Context context, ProcesserCallBack<Void> callBack, long test_id) {
		// Needs only test_id, unlike binding, which also needs the name and password.
		BaseProcesser processer = new UnBindEtxProcessor(activity, context,
				callBack, test_id);
		processer.startRequest();
	}

	public static void StartActiveRequest(Activity activity, Context context,
			ProcesserCallBack<Void> callBack) {
		// Takes no request arguments besides the callback.
		BaseProcesser processer = new ActiveProcesser(activity, context,
				callBack);
		processer.startRequest();
	}

	/**
	 * 获取考试大纲列表接口
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param test_id
	 * @param page
	 */
	public static void StartGetTestOutlingRequest(Activity activity,
			Context context, ProcesserCallBack<ZdfJson<ListDataModel>> callBack,
			long test_id, int page) {
		// Same signature and result type as the news list; only the processor class differs.
		BaseProcesser processer = new GetTestOutlineProcessor(activity,
				context, callBack, test_id, page);
		processer.startRequest();
	}

	/**
	 * 获取往年试题列表接口
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param test_id
	 * @param page
	 */
	public static void StartGetTestQesutionRequest(Activity activity,
			Context context, ProcesserCallBack<ZdfJson<ListDataModel>> callBack,
			long test_id, int page) {
		// Also shares that signature; the page value passes through untouched.
		BaseProcesser processer = new GetTestQesutionProcessor(activity,
				context, callBack, test_id, page);
		processer.startRequest();
	}

	/**
	 * 根据条形码从豆瓣获取教材信息
	 */
	public static void StartGetBookInfoRequest(Activity activity,
			Context context, ProcesserCallBack<Material> callBack, String code) {
		// The code string goes to the processor, and the result reaches the caller as a Material.
		BaseProcesser processer = new DouBanSearchBookInfoProcessor(activity,
				context, callBack, code);
		processer.startRequest();
	}

	/**
	 * 获取教材列表
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param test_id
	 * @param last_time
	 *            时间戳
	 */
	public static void StartGetBooksReqeust(Activity activity,
			Context context, ProcesserCallBack<String> callBack, long test_id,
			long last_time) {
		// test_id and last_time are forwarded, and the reply reaches the callback as a String.
		BaseProcesser processer = new GetBooksProcessor(activity, context,
				callBack, test_id, last_time);
		processer.startRequest();
	}

	/**
	 * 添加新的教材
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param book
	 */
	public static void StartAddBookRequest(Activity activity, Context context,
			ProcesserCallBack<String> callBack, Book book) {
		// The Book object is passed straight to the processor.
		BaseProcesser processer = new AddBookProcessor(activity, context,
				callBack, book);
		processer.startRequest();
	}

	/**
	 * 获取书的标签
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 */
	public static void StartGetTagsRequest(Activity activity, Context context,
			ProcesserCallBack<List<String>> callBack) {
		// The callback receives the tags as a List of String.
		BaseProcesser processer = new GetBookTagsProcessor(activity, context,
				callBack);
		processer.startRequest();
	}

	/**
	 * 获取教材评论
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param bid
	 * @param last_time
	 *            时间戳
	 */
	public static void StartGetBookCommentsRequest(Activity activity,
			Context context, ProcesserCallBack<String> callBack, String bid,
			long last_time) {
		// Book ids are Strings here, unlike the long test_id used by the exam calls.
		BaseProcesser processer = new GetBookCommentsProcessor(activity,
				context, callBack, bid, last_time);
		processer.startRequest();
	}

	/**
	 * 提交教材点评
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param content
	 * @param score
	 * @param bid
	 */
	public static void StartSubmitBookCommentRequest(Activity activity,
			Context context, ProcesserCallBack<String> callBack,
			String content, float score, String bid) {
		// score is a float here, while the update call below takes it as a String.
		BaseProcesser processer = new SubmitBookCommentProcessor(activity,
				context, callBack, content, score, bid);
		processer.startRequest();
	}

	/**
	 * 标记某教材是否收藏
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param bid
	 * @param isfav
	 */
	public static void StartFavBookRequest(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String bid, boolean isfav) {
		// The same bid and boolean shape is used by the read-status call below.
		BaseProcesser processer = new FavBookProcessor(activity, context,
				callBack, bid, isfav);
		processer.startRequest();
	}

	/**
	 * 标记某教材是否已阅读
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param bid
	 * @param isreaded
	 */
	public static void StartReadBookRequest(Activity activity, Context context,
			ProcesserCallBack<String> callBack, String bid, boolean isreaded) {
		// isreaded is forwarded as given, with bid identifying the book.
		BaseProcesser processer = new ReadBookProcessor(activity, context,
				callBack, bid, isreaded);
		processer.startRequest();
	}

	/**
	 * 删除教材点评
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param cid
	 */
	public static void StartDeleteCommentRequest(Activity activity,
			Context context, ProcesserCallBack<String> callBack, String cid) {
		// The comment is identified by cid alone.
		BaseProcesser processer = new DeleteBookCommentProcessor(activity,
				context, callBack, cid);
		processer.startRequest();
	}

	/**
	 * 提交自定义教材
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param test_id
	 * @param name
	 * @param image
	 * @param content
	 */
	public static void StartSubmitCustomBookRequest(Activity activity,
			Context context, ProcesserCallBack<String> callBack, long test_id,
			String name, String image, String content) {
		// The processor receives test_id, name, image and content in that order.
		BaseProcesser processer = new SubmitCustomBookProcessor(activity,
				context, callBack, test_id, name, image, content);
		processer.startRequest();
	}

	/**
	 * 获取用户收藏的教材列表
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 */
	public static void StartGetFavBooksRequest(Activity activity,
			Context context, ProcesserCallBack<String> callBack) {
		// Takes no request arguments besides the callback.
		BaseProcesser processer = new GetFavBooksProcessor(activity, context,
				callBack);
		processer.startRequest();
	}

	/**
	 * 修改自己发布的教材点评
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 * @param cid
	 * @param content
	 * @param score
	 */
	public static void StartUpdateBookCommentRequest(Activity activity,
			Context context, ProcesserCallBack<String> callBack, String cid,
			String content, String score) {
		// score arrives as a String here, so a float rating has to be turned into text before
		// calling.
		BaseProcesser processer = new UpdateBookCommentProcessor(activity,
				context, callBack, cid, content, score);
		processer.startRequest();
	}

	/**
	 * 获取考试主页数据
	 * 
	 * @param activity
	 * @param context
	 * @param callBack
	 */
	public static void StartExamNewIndexRequest(Activity activity,
			Context context, ProcesserCallBack<String> callBack, int test_id,
			int pageIndex) {
		// test_id is an int here, while the other exam calls take a long; pageIndex is forwarded
		// unchanged.
		BaseProcesser processer = new HomeDataProcessor(activity, context,
				callBack, test_id, pageIndex);
		processer.startRequest();
	}
}
