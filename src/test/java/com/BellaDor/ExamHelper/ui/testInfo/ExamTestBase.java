package com.BellaDor.ExamHelper.ui.testInfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.BellaDor.ExamHelper.ExamHelperApplication;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.elberio.app.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.ExamHelperApi;
import stubserver.Screens;
import stubserver.StubServer;

/** The server, a logged-in account, and the steps from screen to screen of the exam tests. */
public abstract class ExamTestBase {
	StubServer server;
	ExamHelperApi.Account account;

	@Before
	public void startServerAndLogIn() throws Exception {
		server = StubServer.startForApp();
		account = server.examhelper.addAccount("ann@example.com", "secret1");
		account.token = "token-ann";
		User user = new User();
		user.setToken(account.token);
		user.setUserId(String.valueOf(account.id));
		((ExamHelperApplication) RuntimeEnvironment.getApplication()).setLoginUser(user, false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens an exam's detail screen, as a followed exam's row does, and waits for it to load. */
	static ExamInfoV2Activity open(long id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamInfoV2Activity.class).putExtra("id", id);
		ExamInfoV2Activity activity = Robolectric.buildActivity(ExamInfoV2Activity.class, intent).setup().get();
		Screens.waitFor(() -> activity.findViewById(R.id.exam_title_bar).getVisibility() == View.VISIBLE
				|| activity.findViewById(R.id.load_fail_view).getVisibility() == View.VISIBLE);
		return activity;
	}

	/** Starts the activity that the given one started last, and takes it off the queue. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The URL that a web page screen asked its WebView for. */
	public static String loaded(MyWebActivity web) {
		WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.web_viewgroup)).getChildAt(0);
		return Shadows.shadowOf(view).getLastLoadedUrl();
	}
}
