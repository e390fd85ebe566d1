package stubserver;

import android.app.Activity;
import android.content.Intent;

import com.elberio.app.App;
import com.elberio.model.receive.Bind;
import com.elberio.model.receive.Exam;

import org.robolectric.Robolectric;

/** Test helper: the exam that a row of my exams opens and its binding, and starting the board's screens. */
public final class OpenExam {

	private OpenExam() {
	}

	/** The exam-registration account bound on the server and in App.exam, as BindActivity leaves it. */
	public static void bound(StubServer server, String username, String account) {
		server.main.board.bindings.put(username + "/" + App.exam.getEtx_code(),
				server.main.board.list("registrations", App.exam.getEtx_code()).getJSONObject(0));
		Bind bind = new Bind();
		bind.setAccount(account);
		bind.setName("张明");
		bind.setCid("110101200001011234");
		bind.setValid("1");
		App.exam.setBind(bind);
	}

	/** The exam CET4 of the board's data file as the exam lists give it, opened as App.exam. */
	public static Exam exam() {
		Exam exam = new Exam();
		exam.setEtx_code("CET4");
		exam.setIs_etx("1");
		exam.setTest_name("大学英语四级考试");
		exam.setTest_name_short("英语四级");
		exam.setTest_sponsor("教育部考试中心");
		exam.setEtx_id_desc("15位准考证号");
		exam.setAccount_notice("报考帐号为报名时的帐号");
		exam.setIntro_url(System.getProperty(StubServer.SETTING) + "/page/exam/CET4/intro");
		exam.setDate_url(System.getProperty(StubServer.SETTING) + "/page/exam/CET4/date");
		App.exam = exam;
		return exam;
	}

	/** Starts a screen of the board. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(App.context, screen)).setup().get();
	}
}
