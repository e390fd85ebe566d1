/*
 * Static helpers that build a Notification with the old constructor and setLatestEventInfo, then
 * post it through the system NotificationManager under a caller-chosen id. Posting again with the
 * same id replaces the shown notification, and cancel removes it. Most helpers OR the caller's
 * flag bits onto the notification's flags, but showExpandNotification overwrites them. The
 * Intent-taking overloads wrap the Intent in an activity PendingIntent with request code 0, while
 * the others take a ready PendingIntent. The int-returning helpers return the given id, except
 * showFlashTextNotification, which returns 0.
 */
package com.ralvarex.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class NotificationUtils {
	
	/**
	 * Takes the same id that was passed to one of the show methods.
	 */
	public static void cancelNotification(Context context, int notificationId) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(notificationId);
	}
	
	public static void cancelAllNotification(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
	
	/** 
	 * 显示一个纯文字的notification
	 */
	public static int showSimpleTextNotification(Context context, int nId, int iconResId, String text, 
			int autoCancel, PendingIntent pIntent) {
		Notification n = new Notification(
				iconResId,text, System.currentTimeMillis());
		// autoCancel holds flag bits, such as Notification.FLAG_AUTO_CANCEL, that are added to the
		// existing flags; passing 0 leaves them unchanged.
		n.flags = n.flags | autoCancel;
		// The same text serves as ticker, title and body.
		n.setLatestEventInfo(context, text, text, pIntent);
		
		showNotification(context, n, nId);
		return nId;
	}
	
	public static int showSimpleTextNotificationManualClear(Context context, int nId, int iconResId, String text, 
			PendingIntent pIntent){
		// Passes FLAG_AUTO_CANCEL as the flag, so tapping the notification removes it.
		return showSimpleTextNotification(context, nId, iconResId, text, 
				Notification.FLAG_AUTO_CANCEL, pIntent);
	}
	
	
	public static int showFlashTextNotification(final Context context, int iconResId, String text, int nId) {
		Notification n = new Notification(
				iconResId, text, System.currentTimeMillis());
		n.flags = n.flags | Notification.FLAG_AUTO_CANCEL;
		// The PendingIntent wraps an empty Intent, so it names no activity to open.
		n.setLatestEventInfo(context, text, text, PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(nId, n);
		
		// Cancels right after posting, so the notification shows at most as a brief flash; the
		// caller gets 0 rather than the id.
		manager.cancel(nId);
		return 0;
	}
	
	
	/**
	 * 显示一个标题加文字的notification，flags直接替换为传入值
	 */
	public static int showExpandNotification(Context context,
			                                 int nId, 
			                                 int iconResId, 
			                                 String title, 
			                                 String text, 
			                                 PendingIntent pIntent, 
			                                 int autoCancel) {
		Notification n = new Notification(iconResId, text,
				System.currentTimeMillis());
		n.setLatestEventInfo(context, title, text, pIntent);
		// Overwrites rather than ORs, so only the bits in autoCancel remain set.
		n.flags = autoCancel;
		showNotification(context, n, nId);
		return nId;
	}
	
	
	public static int showRemoteViewsNotification(Context context, int nId, int iconResId, int autoCancel, RemoteViews remoteView, PendingIntent pIntent) {
        Notification n = new Notification(iconResId, null,
                System.currentTimeMillis());
        n.setLatestEventInfo(context, null, null, pIntent);
		n.flags = n.flags | autoCancel;
		// setLatestEventInfo builds its own contentView, so the custom RemoteViews must be
		// assigned after that call or the layout would be replaced.
		n.contentView = remoteView;
		n.contentIntent = pIntent;
		showNotification(context, n, nId);
		return nId;
	}
	
	/** 
	 * 显示提示，notification点击之后自动取消
	 */
	public static void showNotificationManualClear(Context cxt, Intent au, 
			String updateTips, String contentText, int iconResId, int nId){
		Notification n = 
		new Notification(iconResId, updateTips, System.currentTimeMillis());
		n.flags = n.flags | Notification.FLAG_AUTO_CANCEL;
		// Delegates to the overload that wraps au in a PendingIntent with FLAG_UPDATE_CURRENT.
		showNotification(n, cxt, au, updateTips, contentText, nId);
	}
	
	public static void showNotification(Context context, Notification n, int nId) {
		NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(nId, n);
	}
	
	public static void showNotification(Notification n, Context cxt, 
			Intent au, String updateTips, String contentText, 
			PendingIntent pIntent, int notiFlag, int nId){
		NotificationManager manager = (NotificationManager) cxt
                .getSystemService(Context.NOTIFICATION_SERVICE);
		// notiFlag bits are added to whatever flags n already carries.
		n.flags = n.flags | notiFlag;
        n.setLatestEventInfo(cxt, updateTips, contentText, pIntent);
        manager.notify(nId, n);
	}
	
	public static void showNotification(Notification n, Context cxt, 
			Intent au, String updateTips, String contentText, int nId){
		NotificationManager manager = (NotificationManager) cxt
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for an equal
        // Intent and replaces its extras, so earlier notifications opening the same activity also
        // get the newest extras.
        PendingIntent pIntent = PendingIntent.getActivity(cxt, 0, 
        		au, PendingIntent.FLAG_UPDATE_CURRENT);
        n.setLatestEventInfo(cxt, updateTips, contentText, pIntent);
        manager.notify(nId, n);
	}
	
	public static void showNotification(NotificationManager manager, Context cxt, 
			Intent au, String updateTips, String contentText, int nId, 
			int nFlag, int nLayoutId){
		
		// nLayoutId is used as the small icon resource. The PendingIntent flags are 0, so a
		// matching existing PendingIntent keeps its old extras.
		Notification n = new Notification(nLayoutId, contentText, 
				System.currentTimeMillis());
        n.flags |= nFlag;
        PendingIntent pIntent = PendingIntent.getActivity(cxt, 0, 
        		au, 0);
        n.setLatestEventInfo(cxt, updateTips, contentText, pIntent);
        manager.notify(nId, n);
	}
	
	public static void showNotification(Context cxt, 
			String updateTips, String contentText, int nId, int iconId, 
			PendingIntent pendingIntent, int flags){
		// updateTips becomes the title, while contentText is both ticker and body.
		Notification n = new Notification(iconId, contentText, System.currentTimeMillis());
        n.flags |= flags;
        n.setLatestEventInfo(cxt, updateTips, contentText, pendingIntent);
        showNotification(cxt, n, nId);
	}

}
