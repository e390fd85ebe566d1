/*
 * Stand-in for the JPush push service's client (a push service, not rebuilt): no server sends
 * pushes here. The device gets a registration id of its own, kept in the app's preferences, which
 * the app sends to its server at log-in; tags and the notification builder are kept.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";

	static final Set<String> tags = new LinkedHashSet<String>();
	static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void setDebugMode(boolean debug) {
	}

	/** Gives the device its registration id on the first start. */
	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		tags.clear();
		tags.addAll(newTags);
		if (callback != null) {
			callback.gotResult(0, null, tags);
		}
	}

	public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
