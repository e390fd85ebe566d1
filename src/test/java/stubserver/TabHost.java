package stubserver;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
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
		return build(tab).setup();
	}

	/** MainActivity at one of its tabs, before its onCreate. */
	public static ActivityController<MainActivity> build(int tab) {
		// LocalActivityManager launches a tab's activity through ActivityThread, whose check for SDK
		// sandbox activities asks a package manager call that Robolectric lacks; that check is
		// behind this flag.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// As in a new process, where no tab is selected yet.
		ReflectionHelpers.setStaticField(MainActivity.class, "selectRadio", R.id.radio_0);
		MainActivity.index = tab;
		return Robolectric.buildActivity(MainActivity.class);
	}
}
