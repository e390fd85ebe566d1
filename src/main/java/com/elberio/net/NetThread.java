/*
 * Each call to run performs at most one request, chosen by the static command code. A request
 * builder combines the common client pairs from App.user with call-specific fields from App.user,
 * App.exam or App.myExamList, then sends them through NetConnector. A non-null reply is parsed by
 * the handler matched to that command, and the command code is then posted to App.handler on the
 * main thread. A null reply or any exception posts 99 instead. Callers set the command and the App
 * fields before starting the thread, and App.isWaiting stays true for the whole request.
 */
package com.elberio.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elberio.app.App;
import com.elberio.handler.BackCheckCodeHandler;
import com.elberio.handler.BackPasswordHandler;
import com.elberio.handler.BaseHandler;
import com.elberio.handler.ConfigHandler;
import com.elberio.handler.EXTIdsHandler;
import com.elberio.handler.EXTTicketHandler;
import com.elberio.handler.EtxBindHandler;
import com.elberio.handler.ExamAdHandler;
import com.elberio.handler.ExamButtonsArticleHandler;
import com.elberio.handler.ExamButtonsHandler;
import com.elberio.handler.ExamButtonsOneHandler;
import com.elberio.handler.ExamCalendarHandler;
import com.elberio.handler.ExamListForCalendarHandler;
import com.elberio.handler.ExamListHandler;
import com.elberio.handler.FaqListHandler;
import com.elberio.handler.LoginHandler;
import com.elberio.handler.MyExamAddHandler;
import com.elberio.handler.MyExamListHandler;
import com.elberio.handler.MyMessageCountHandler;
import com.elberio.handler.MyMessageListHandler;
import com.elberio.handler.NewsListHandler;
import com.elberio.handler.ReginfoHandler;
import com.elberio.handler.RegisterHandler;
import com.elberio.handler.SampleHandler;
import com.elberio.handler.ScoreHandler;
import com.elberio.handler.SimpleResultHandler;
import com.elberio.handler.SummaryHandler;
import com.elberio.handler.VaidcodeHandler;
import com.elberio.model.receive.Exam;
import com.elberio.model.receive.User;
import com.elberio.util.L;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 处理网络请求的线程
 */
public class NetThread implements Runnable {

    private static final String tag = NetThread.class.getSimpleName();
    /**
     * Holds the raw reply of the latest request. Each command overwrites it and it is kept between
     * runs of the shared instance, so it only ever reflects the most recent call.
     */
    private String data = "";                       // 返回的数据
    /**
     * The parser used for the latest reply. A fresh handler of the command's type is created for
     * each non-null reply, and the field still refers to it after run returns.
     */
    private BaseHandler handler = null;             // 解析数据的Handler
    /**
     * One connector per NetThread instance, reused by every request that instance sends.
     */
    private NetConnector connector = new NetConnector(); // 联网实现类
    /**
     * Static, so setCommand on any instance, or a direct write, changes the value every instance
     * reads. The initial -1 matches no case in run.
     */
    public static int command = -1;                 // 请求类型
    /**
     * Created lazily by getInstance. It is package-visible, so other code in com.elberio.net can
     * also read or replace it.
     */
    static NetThread instance = null;

    /**
     * Creates the object on the first call and returns that same object on every later call, as
     * long as instance is not reassigned.
     */
    public static NetThread getInstance() {
        if (instance == null) {
            instance = new NetThread();
        }
        return instance;
    }

    /**
     * Synchronized on the instance, so two Runnables sharing one NetThread run one after the
     * other. Each uses the command value that is current when it takes the lock.
     */
    public synchronized void run() {
        // Copying the static command keeps this run's choice fixed even if setCommand is called
        // mid-request. The catch block's log still reads the live static field, not this copy.
        final int cmd = command;

        try {
            // Set before any network work starts. The finally block clears it on every exit,
            // including the early returns and exceptions.
            App.isWaiting = true;
            // Every case has the same shape: build and send the request, parse a non-null reply
            // with the matching handler, otherwise post 99 and return. A value with no case, such
            // as -1, sends nothing and falls through to post cmd itself.
            switch (cmd) {
                case 1000:
                    data = doCommandExamList(App.user);
                    if (data != null) {
                        handler = new ExamListHandler();
                        handler.parse(data);
                    } else {
                        // Returning here skips posting cmd and skips the App.hasError assignment,
                        // so hasError keeps its previous value. Only the 99 message reaches the
                        // UI.
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1001:
                    data = doCommandLogin(App.user);
                    if (data != null) {
                        handler = new LoginHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1002:
                    data = doCommandVaidcode(App.user);
                    if (data != null) {
                        handler = new VaidcodeHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1003:
                    data = doCommandRegister(App.user);
                    // Register also logs its reply under the literal tag "tag", in addition to the
                    // L.i call inside doCommandRegister.
                    Log.i("tag", "data===" + data);
                    if (data != null) {
                        handler = new RegisterHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1004:
                    data = doCommandBackCheckCode(App.user);
                    if (data != null) {
                        handler = new BackCheckCodeHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1005:
                    data = doCommandBackPassword(App.user);
                    if (data != null) {
                        handler = new BackPasswordHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1006:
                    // Adding (1006) and deleting (1008) a followed exam both read etx_code from
                    // App.exam, so the caller must set App.exam first.
                    data = doCommandMyExamAdd(App.user, App.exam);
                    if (data != null) {
                        handler = new MyExamAddHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1007:
                    data = doCommandMyExamList(App.user);
                    if (data != null) {
                        handler = new MyExamListHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;

                case 1008:
                    data = doCommandMyExamDel(App.user, App.exam);
                    if (data != null) {
                        // Delete, message update, feedback, logout and unbind all parse with
                        // SimpleResultHandler, so the UI tells these results apart only by the
                        // message code.
                        handler = new SimpleResultHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1009:
                    data = doCommandMyMessageList(App.user);
                    if (data != null) {
                        handler = new MyMessageListHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1010:
                    data = doCommandMyMessageUpdate(App.user);
                    if (data != null) {
                        handler = new SimpleResultHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1011:
                    data = doCommandFeedBackSend(App.user);
                    if (data != null) {
                        handler = new SimpleResultHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1012:
                    data = doCommandLogout(App.user);
                    if (data != null) {
                        handler = new SimpleResultHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1013:
                    data = doCommandConfigurl(App.user);
                    if (data != null) {
                        handler = new ConfigHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1015:
                    // The only command that reads App.myExamList. See doCommandExamButtons for how
                    // the list is joined into one etx_code value.
                    data = doCommandExamButtons(App.user, App.myExamList);
                    if (data != null) {
                        handler = new ExamButtonsHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1016:
                    // Bind and unbind (1017) take the exam code from App.exam and the account
                    // fields from App.user.
                    data = doCommandEtxBind(App.user, App.exam);
                    if (data != null) {
                        handler = new EtxBindHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1017:
                    data = doCommandEtxUnbind(App.user, App.exam);
                    if (data != null) {
                        handler = new SimpleResultHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1018:
                    data = doCommandEtxNews(App.user, App.exam);
                    if (data != null) {
                        handler = new NewsListHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1019:
                    data = doCommandFaq(App.user, App.exam);
                    if (data != null) {
                        handler = new FaqListHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1020:
                    data = doCommandSample(App.user, App.exam);
                    if (data != null) {
                        handler = new SampleHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1021:
                    data = doCommandReginfo(App.user, App.exam);
                    if (data != null) {
                        handler = new ReginfoHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1022:
                    data = doCommandScore(App.user, App.exam);
                    if (data != null) {
                        handler = new ScoreHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1023:
                    data = doCommandEXTIds(App.user, App.exam);
                    if (data != null) {
                        handler = new EXTIdsHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1024:
                    data = doCommandEXTTicket(App.user, App.exam);
                    if (data != null) {
                        handler = new EXTTicketHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1025:
                    data = doCommandSummary(App.user);
                    if (data != null) {
                        handler = new SummaryHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1027:
                    // Uses the single-exam ad builder, which, unlike the other builders, returns
                    // its reply without logging it.
                    data = doCommandExamAdOnlyForOne(App.user, App.exam);
                    if (data != null) {
                        handler = new ExamAdHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1028:
                    data = doCommandExamCalendar(App.user);
                    if (data != null) {
                        handler = new ExamCalendarHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1029:
                    data = doCommandExamListForCalendar(App.user);
                    if (data != null) {
                        handler = new ExamListForCalendarHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1030:
                    data = doCommandMyMessageCount(App.user);
                    if (data != null) {
                        handler = new MyMessageCountHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                case 1031:
                    data = doCommandExamButtonsArticle(App.user, App.exam);
                    if (data != null) {
                        handler = new ExamButtonsArticleHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
                // Same endpoint as 1015, but for App.exam alone: one etx_code and no list joining.
                case 2015:
                    data = doCommandExamButtonsOne(App.user, App.exam);
                    if (data != null) {
                        handler = new ExamButtonsOneHandler();
                        handler.parse(data);
                    } else {
                        sendErrorMessage();
                        return;
                    }
                    break;
            }


            // Posted only after parse has returned, so the screen handling cmd sees whatever the
            // handler stored. cmd becomes the message's what value.
            sendToHandler(cmd);

            // Cleared only on this path, since a null reply returns before reaching it.
            App.hasError = false;
        } catch (Exception e) {
            // Logs the static command, which may already differ from cmd if it was changed during
            // the request.
            Log.i("tag", "Exception command:" + command);
            sendErrorMessage();
            App.hasError = true;
        } finally {
            App.isWaiting = false;
        }

    }

    /**
     * Returns the shared static value, which is not necessarily the command a running request
     * copied into cmd.
     */
    public int getCommand() {
        return command;
    }

    /**
     * Writes the static field, so it affects every instance and the next run on any of them.
     */
    public void setCommand(int command) {
        NetThread.command = command;
    }

    /**
     * 99 is the shared failure code. No case in run uses 99, so the UI can tell a failure apart
     * from any command's success code.
     */
    public void sendErrorMessage() {
        sendToHandler(99);
    }

    /**
     * 在主线程把消息交给App.handler: 新界面在onResume里才设置App.handler
     */
    private void sendToHandler(final int what) {
        // App.handler is looked up when this Runnable runs on the main looper, not when the
        // request finished. Whatever handler the current screen has set by then receives the
        // message, and App.handler must be non-null at that moment.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // obtainMessage takes a pooled Message targeted at App.handler, and sendMessage
                // queues it again, so handleMessage runs on a later main-loop pass rather than
                // inside this Runnable.
                Message msg = App.handler.obtainMessage();
                msg.what = what;
                App.handler.sendMessage(msg);
            }
        });
    }

    /**
     * 基本的数据参数
     */
    private ArrayList<BasicNameValuePair> getBasicPairList(User user) {
        // Builds the eight pairs that open every request, always in this order. deviceID is sent
        // under the key uuid and appcookie comes from user.appcookie. A new list is returned on
        // each call, so callers can append their own fields to it.
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

        pairs.add(new BasicNameValuePair("clientName", user.clientName));
        pairs.add(new BasicNameValuePair("clientVersion", user.clientVersion));
        pairs.add(new BasicNameValuePair("osVersion", user.osVersion));
        pairs.add(new BasicNameValuePair("screen", user.screen));
        pairs.add(new BasicNameValuePair("platform", user.platform));
        pairs.add(new BasicNameValuePair("os", user.os));
        pairs.add(new BasicNameValuePair("uuid", user.deviceID));
        pairs.add(new BasicNameValuePair("appcookie", user.appcookie));
        return pairs;
    }

    /**
     * 获取考试列表
     */
    private String doCommandExamList(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The common pairs are copied into a NameValuePair list so call-specific pairs can be
        // appended. Here since_time is the only extra field.
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("since_time", user.since_time));
        // The connector's result is returned unchanged. run treats null as failure and posts 99.
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/list", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 登录
     */
    private String doCommandLogin(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // Login sends username and password over HTTPS. Register, password reset, account binding
        // and score lookup also use HTTPS, while the other builders use plain HTTP.
        pairs.add(new BasicNameValuePair("username", user.username));
        pairs.add(new BasicNameValuePair("password", user.password));
        String data = (connector.getDataFromServer("https://api.exam-portal.example/account/login", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 注册验证码
     */
    private String doCommandVaidcode(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // Only username is added to the common pairs. The reply goes to VaidcodeHandler under
        // command 1002.
        pairs.add(new BasicNameValuePair("username", user.username));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/account/validvcode", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    private String doCommandRegister(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("username", user.username));
        pairs.add(new BasicNameValuePair("password", user.password));
        // vcode is a fixed literal here, not a value from App.user. The password-reset builder
        // instead sends user.vaidcode.
        pairs.add(new BasicNameValuePair("vcode", "0000"));
        String data = (connector.getDataFromServer("https://api.exam-portal.example/account/reg", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 获取验证码
     */
    private String doCommandBackCheckCode(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("username", user.username));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/account/getbackvcode", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 找回密码
     */
    private String doCommandBackPassword(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("username", user.username));
        // user.password is sent under the key new_password, so the caller puts the new password
        // into App.user.password before command 1005. The code comes from user.vaidcode.
        pairs.add(new BasicNameValuePair("new_password", user.password));
        pairs.add(new BasicNameValuePair("vcode", user.vaidcode));
        String data = (connector.getDataFromServer("https://api.exam-portal.example/account/getback", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    private String doCommandMyExamAdd(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // The exam's etx_code is the only field that says which exam to add. The delete builder
        // sends the same single field.
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/exam/add", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    private String doCommandMyExamList(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // Only the common pairs are sent, with no call-specific fields.
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/exam/list", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    private String doCommandMyExamDel(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/exam/delete", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    private String doCommandMyMessageList(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // since_time, to_time and limit are passed as strings straight from App.user. The news,
        // FAQ and article builders send the same three fields.
        pairs.add(new BasicNameValuePair("since_time", user.since_time));
        pairs.add(new BasicNameValuePair("to_time", user.to_time));
        pairs.add(new BasicNameValuePair("limit", user.limit));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/message/list", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 未读消息
     */
    private String doCommandMyMessageCount(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("since_time", user.since_time));
        // Besides since_time this sends page, not the to_time and limit that the message list
        // uses.
        pairs.add(new BasicNameValuePair("page", user.page));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/message/count", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    private String doCommandMyMessageUpdate(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // msg_id and status both come from App.user, so the caller sets them before command 1010.
        pairs.add(new BasicNameValuePair("msg_id", user.msg_id));
        pairs.add(new BasicNameValuePair("status", user.status));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/message/update", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    private String doCommandFeedBackSend(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // content is the only extra field. run checks the reply only through SimpleResultHandler.
        pairs.add(new BasicNameValuePair("content", user.content));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/feedback/send", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 退出登录
     */
    private String doCommandLogout(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // Only the common pairs are sent, including appcookie. The reply is parsed by
        // SimpleResultHandler.
        String data = (connector.getDataFromServer("http://api.exam-portal.example/account/logout", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 获取配置
     */
    private String doCommandConfigurl(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // Only the common pairs are sent. The reply is parsed by ConfigHandler under command 1013.
        String data = (connector.getDataFromServer("http://api.exam-portal.example/sys/config", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 获取广告
     */
    private String doCommandExamAd(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // since_time is the fixed string "1" rather than user.since_time, and etx_code is read
        // through the getter rather than the field.
        pairs.add(new BasicNameValuePair("since_time", "1"));
        pairs.add(new BasicNameValuePair("etx_code", exam.getEtx_code()));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/ad", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 只获取一个考试的广告
     */
    private String doCommandExamAdOnlyForOne(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // Same fields and endpoint as doCommandExamAd. The only difference is that this builder
        // returns without logging the reply.
        pairs.add(new BasicNameValuePair("since_time", "1"));
        pairs.add(new BasicNameValuePair("etx_code", exam.getEtx_code()));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/ad", pairs));
        return data;
    }

    /**
     * 获取考后按钮
     */
    private String doCommandExamButtons(User user, ArrayList<Exam> exam) {
        // Joins the exam codes with commas after a leading comma that substring(1) later strips.
        // Codes A, B, C build ",A,B,C" and send "A,B,C". One code A builds ",A," and sends "A,",
        // which keeps a trailing comma. An empty list leaves the buffer empty, so substring(1)
        // throws StringIndexOutOfBoundsException and run posts 99.
        StringBuffer sb = new StringBuffer();
        if (exam.size() == 1) {
            sb.append(",").append(exam.get(0).getEtx_code())
                    .append(",");
        } else {
            for (int i = 0; i < exam.size(); i++) {
                sb.append(",").append(exam.get(i).getEtx_code());
            }
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", sb.toString()
                .substring(1)));

        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/buttons", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * Same endpoint as doCommandExamButtons, but sends one exam's code with no commas.
     */
    private String doCommandExamButtonsOne(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.getEtx_code()));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/buttons", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 绑定账号
     */
    private String doCommandEtxBind(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        // Binding sends the exam account and password from App.user together with the exam code.
        // Unbind sends the account only.
        pairs.add(new BasicNameValuePair("etx_account", user.etx_account));
        pairs.add(new BasicNameValuePair("etx_password", user.etx_password));
        String data = (connector.getDataFromServer("https://api.exam-portal.example/my/etx/bind", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    private String doCommandEtxUnbind(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        pairs.add(new BasicNameValuePair("etx_account", user.etx_account));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/etx/unbind", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 最新消息
     */
    private String doCommandEtxNews(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        pairs.add(new BasicNameValuePair("since_time", user.since_time));
        pairs.add(new BasicNameValuePair("to_time", user.to_time));
        pairs.add(new BasicNameValuePair("limit", user.limit));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/news", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * Faq列表
     */
    private String doCommandFaq(User user, Exam exam) {

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        pairs.add(new BasicNameValuePair("since_time", user.since_time));
        pairs.add(new BasicNameValuePair("to_time", user.to_time));
        pairs.add(new BasicNameValuePair("limit", user.limit));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/faq", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 考试样卷
     */
    private String doCommandSample(User user, Exam exam) {

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/sample", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 报名信息
     */
    private String doCommandReginfo(User user, Exam exam) {

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        // The account comes from exam.getBind().account rather than user.etx_account as in the
        // other etx builders. If getBind() returns null, the dereference throws and run posts 99.
        pairs.add(new BasicNameValuePair("etx_account", exam.getBind().account));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/etx/reginfo", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 成绩查询
     */
    private String doCommandScore(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // Sends four extra fields: the exam code, plus account, password and etx_id, all three
        // read from App.user.
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        pairs.add(new BasicNameValuePair("etx_account", user.etx_account));
        pairs.add(new BasicNameValuePair("etx_password", user.etx_password));
        pairs.add(new BasicNameValuePair("etx_id", user.etx_id));
        String data = (connector.getDataFromServer("https://api.exam-portal.example/my/etx/score2", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * etx ID列表
     */
    private String doCommandEXTIds(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        // Only the exam code is added to the common pairs. The reply is parsed by EXTIdsHandler
        // under command 1023.
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/etx/etxids", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 准考证
     */
    private String doCommandEXTTicket(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        pairs.add(new BasicNameValuePair("etx_account", user.etx_account));
        // Sends the exam code and user.etx_account, without the password that the score builder
        // also sends.
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/etx/ticket", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 考试概括
     */
    private String doCommandSummary(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // Only the common pairs are sent. The reply is parsed by SummaryHandler under command
        // 1025.
        String data = (connector.getDataFromServer("http://api.exam-portal.example/my/exam/summary", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 考试日历
     */
    private String doCommandExamCalendar(User user) {

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        // Calendar and list-for-calendar send identical pairs, the common ones plus since_time.
        // They differ only in endpoint and in the handler run picks (1028 and 1029).
        pairs.add(new BasicNameValuePair("since_time", user.since_time));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/calendar", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    private String doCommandExamListForCalendar(User user) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("since_time", user.since_time));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/list_for_calendar", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

    /**
     * 文章
     */
    private String doCommandExamButtonsArticle(User user, Exam exam) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.addAll(getBasicPairList(user));
        pairs.add(new BasicNameValuePair("etx_code", exam.etx_code));
        // button_id is read from App.exam, so the caller stores the chosen button on the exam
        // before command 1031. Paging uses since_time, to_time and limit from App.user.
        pairs.add(new BasicNameValuePair("button_id", exam.button_id));
        pairs.add(new BasicNameValuePair("since_time", user.since_time));
        pairs.add(new BasicNameValuePair("to_time", user.to_time));
        pairs.add(new BasicNameValuePair("limit", user.limit));
        String data = (connector.getDataFromServer("http://api.exam-portal.example/exam/buttons_article", pairs));
        L.i("[返回的数据]" + data);
        return data;
    }

}
