package com.ralvarex.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.InetSocketAddress;
import java.net.Proxy;

/** The device's network state and system version. */
public class DeviceInfo {

	public static boolean hasActiveNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** The type of the active network (ConnectivityManager.TYPE_WIFI, ...), or -1 without one. */
	public static int getCurrentNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? -1 : info.getType();
	}

	/** The proxy of the mobile network's access point, or null when there is none. */
	@SuppressWarnings("deprecation")
	public static Proxy getApnProxy(Context context) {
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		if (host == null || port <= 0 || getCurrentNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
			return null;
		}
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
	}

	public static boolean isFroyoSDK() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
