package stubserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.elberio.app.App;
import com.elberio.app.MainActivity;
import com.elberio.app.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: MainActivity opened at one of its tabs. */
public final class TabHost {

	private TabHost() {
	}

	public static ActivityController<MainActivity> open(int tab) {
		// LocalActivityManager launches a tab's activity through ActivityThread, whose check for SDK
		// sandbox activities asks a package manager call that Robolectric lacks; that check is
		// behind this flag.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// As in a new process, where no tab is selected yet.
		ReflectionHelpers.setStaticField(MainActivity.class, "selectRadio", R.id.radio_0);
		MainActivity.index = tab;
		forwardAnswers();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * A screen sends its first command in onCreate but installs App.handler in onResume; the local
	 * server can answer in between, to the handler of a screen gone before. This handler passes
	 * such an answer on to the handler in place when the main looper runs it.
	 */
	public static void forwardAnswers() {
		App.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (App.handler != this) {
					App.handler.sendMessage(Message.obtain(msg));
				}
			}
		};
	}
}
