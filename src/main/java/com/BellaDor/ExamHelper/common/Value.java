package com.BellaDor.ExamHelper.common;

/**
 * The ExamHelper part's server addresses and the keys of its requests, answers and preferences.
 * Requests go to HOST + "/api/<group>/<action>" (form POST; the answer is JSON with errCode and
 * msg); pages for the web view are HOST + "/page/...", their %s filled with String.format. The
 * request layer (HttpUtils) points HOST at the server setting.
 */
public class Value {

	public static final String HOST = "http://examhelper.example";
	private static final String API = HOST + "/api/";
	private static final String PAGE = HOST + "/page/";

	public static final String ACTIVE_URL = API + "app/active";
	public static final String LOGIN_URL = API + "user/login";
	public static final String REGISTER_URL = API + "user/register";
	public static final String FORGET_PASSWORD_URL = API + "user/forget_password";
	public static final String FEEDBACK_URL = API + "app/feedback";
	public static final String NEW_REMIND_COUNT_URL = API + "remind/new_count";
	public static final String GET_EXAM_LIST_URL = API + "exam/list";
	public static final String GET_ONE_EXAM_INFO_URL = API + "exam/info";
	public static final String GET_MY_ATTENTION_LIST_URL = API + "attention/list";
	public static final String ADD_ATTENTION_URL = API + "attention/add";
	public static final String REMOVE_ATTENTION_URL = API + "attention/remove";
	public static final String ADD_REMIND_URL = API + "remind/add";
	public static final String REMOVE_REMIND_URL = API + "remind/remove";
	public static final String GET_READED_REMINDS_URL = API + "remind/list";
	public static final String GET_MESSAGES_URL = API + "message/list";
	public static final String EXAM_NEW_INDEX_URL = API + "exam/index";
	public static final String EXAM_DESC_LIST_URL = API + "exam/news";
	public static final String EXAM_OUTLINE_LIST_URL = API + "exam/outlines";
	public static final String EXAM_QUESTION_LIST_URL = API + "exam/questions";
	public static final String BIND_EXT_URL = API + "etx/bind";
	public static final String UNBIND_EXT_URL = API + "etx/unbind";
	public static final String GET_TEST_BOOK_URL = API + "book/list";
	public static final String ADD_TEST_BOOK_URL = API + "book/add";
	public static final String GET_BOOK_TAGS_URL = API + "book/tags";
	public static final String GET_BOOK_COMMENTS_URL = API + "book/comments";
	public static final String SUBMIT_BOOK_COMMENT_URL = API + "book/comment_add";
	public static final String UPDATE_BOOK_COMMENT_URL = API + "book/comment_update";
	public static final String DEL_BOOK_COMMENT_URL = API + "book/comment_delete";
	public static final String FAV_BOOK_URL = API + "book/fav";
	public static final String DEL_FAV_BOOK_URL = API + "book/unfav";
	public static final String SET_BOOK_READED_URL = API + "book/read";
	public static final String SET_BOOK_UNREADED_URL = API + "book/unread";
	public static final String ADD_CUSTOM_BOOK_URL = API + "book/custom_add";
	public static final String GET_MY_BOOKS_URL = API + "book/favs";
	public static final String ADVERTMENT_URL = API + "app/adverts";

	/** A news item (its id). */
	public static final String EXAM_INFO_URL = PAGE + "news/%s";
	/** An exam's description (exam id). */
	public static final String EXAM_DESC_URL = PAGE + "exam/%s/desc";
	/** An exam's time table (exam id). */
	public static final String EXAM_TIME_URL = PAGE + "exam/%s/time";
	/** An outline (its id). */
	public static final String EXAM_OUTLINE_URL = PAGE + "outline/%s";
	/** Past questions (their id). */
	public static final String EXAM_QUESTION_URL = PAGE + "question/%s";
	/** A step of an exam day (exam id, day id, step key). */
	public static final String EXAM_DAY_STEP_SUBMENU_URL = PAGE + "exam/%s/day/%s/step/%s";
	/** Registration info of a bound account (exam id, user id). */
	public static final String TEST_INFO_URL = PAGE + "etx/%s/info/%s";
	/** Admission ticket of a bound account (exam id, user id). */
	public static final String TEST_TICKET_INFO_URL = PAGE + "etx/%s/ticket/%s";
	/** Scores of a bound account (exam id, user id). */
	public static final String TEST_SCORE_INFO_URL = PAGE + "etx/%s/score/%s";
	/** A message (its id). */
	public static final String REMIND_INFO_URL = PAGE + "message/%s";
	/** The service terms. */
	public static final String SERVICE_INFO_URL = PAGE + "service";

	/** Whether the notice dialog of the home screen was shown in this run. */
	public static boolean isShowAertMsg = false;

	/** Names of request fields, answer keys and preferences. */
	public enum Json_key {
		advert_task_lasttime, advert_task_netxtime, attention, can_notifaction, cc, colle, comm, content, curtime,
		delmsg, desc, deviceid, dialog, email, errCode, etxname, etxpwd, firstRun, from, hot, id, infor,
		lastresult, lat, list, lng, message_curtime, messages, msg, mycon, myid, myscore, name, network, newremine,
		nowversion, os, page, password, platform, read, remine_count, remines, result, rgs, sc, sgs, sid, source,
		stoken, sub, tags, test, test_id, tests, token, type, udid, url, user, user_id, value, ver
	}
}
