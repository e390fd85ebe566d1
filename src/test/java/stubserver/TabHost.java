package stubserver;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper for screens hosted by an ActivityGroup (MainActivity's tabs): on SDK 35 the
 * LocalActivityManager's launch asks the system context, which Robolectric lacks, whether the
 * intent is an SDK-sandbox one; turning that platform flag off lets the child activities start.
 */
public final class TabHost {

	private TabHost() {
	}

	public static void allowChildActivities() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}
}
