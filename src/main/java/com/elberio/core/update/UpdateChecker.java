/*
 * Checks a server for a newer app version, from a fragment with no view that is added to an
 * activity. On attach it reads the update style from its arguments and starts a background thread,
 * which posts a version request. The JSON reply is parsed on that same thread. If the server's
 * integer version code is higher than the installed versionCode, it either shows a notification
 * that starts DownloadService or posts an UpdateDialog to the UI thread. Toasts report the latest
 * version, the server's failure message, or a code that contains a dot.
 */
package com.elberio.core.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import utils.DeviceUtils;

import com.elberio.app.me.request.CheckVersionRequest;
import com.elberio.core.R;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import so.laji.android.logger.Logger;

/**
 * 检测是否有新的apk需要更新
 */
public class UpdateChecker extends Fragment {

    /**
     * Argument keys and update styles; handleResponse compares updateType with the two style
     * values.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_SERVER_URL = "app_update_server_url";
    private static final int TYPE_NOTIFICATION = 2;
    private static final int TYPE_DIALOG = 1;

    /**
     * 用户更新的方式，是通知还是Dialog
     */
    private int updateType;

    /**
     * Set in onAttach and used from the worker thread for package info, toasts, the notification
     * and the dialog.
     */
    FragmentActivity activity;
    /**
     * The worker thread; handleResponse runs on it.
     */
    private Thread checkThread;

    /**
     * 使用Diaglog形式进行提示更新
     *
     * @param activity
     */
    public static void showDialogUpdate(FragmentActivity activity, String serverUrl) {
        // Adds the checker with no container and no tag, so it has no view; commit is
        // asynchronous, so the check starts only once the fragment is attached.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        UpdateChecker checker = new UpdateChecker();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_DIALOG);
        bundle.putString(KEY_SERVER_URL, serverUrl);

        checker.setArguments(bundle);
        fragmentTransaction.add(checker, null).commit();
    }

    /**
     * 使用通知提示更新
     *
     * @param activity
     */
    public static void showNotificationUpdate(FragmentActivity activity, String serverUrl) {
        // The same as showDialogUpdate, but with the notification style.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        UpdateChecker checker = new UpdateChecker();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_NOTIFICATION);
        bundle.putString(KEY_SERVER_URL, serverUrl);
        checker.setArguments(bundle);

        fragmentTransaction.add(checker, null).commit();
    }

    /**
     * 检查更新，有新版本时以Dialog提示
     *
     * @param activity
     */
    public static void check(FragmentActivity activity, String serverUrl) {
        // The dialog style is the default.
        showDialogUpdate(activity, serverUrl);
    }

    // Called when the fragment is attached to its activity; starts the check
    @Override
    public void onAttach(Activity activity2) {
        super.onAttach(activity2);
        // Throws ClassCastException if the host is not a FragmentActivity.
        this.activity = (FragmentActivity) activity2;
        Bundle bundle = getArguments();
        // The arguments come from the two factory methods; if the key were absent, getInt would
        // return 0, which matches neither style.
        updateType = bundle.getInt(KEY_TYPE);
        String serverUrl = bundle.getString(KEY_SERVER_URL);
        // Every attach starts a new check, so attaching the fragment again sends another request.
        startCheck(serverUrl);
    }

    /**
     * 开始检查更新
     *
     * @param serverUrl
     */
    private void startCheck(final String serverUrl) {
        // The network call runs off the main thread because postSync blocks.
        checkThread = new Thread() {
            @Override
            public void run() {
                String responseJson = requestVersionInfo(serverUrl);
                // Null means the request threw; requestVersionInfo has already printed the cause.
                if (responseJson != null) {
                    handleResponse(responseJson);
                } else {
                    Logger.logFailure("can't get app update json");
                }
            }
        };

        checkThread.start();
    }


    // 请求服务端，获取版本信息
    protected String requestVersionInfo(String serverUrl) {
        String response = null;
        try {
            // The channel is read from manifest meta-data and passed into the version request.
            String channel = DeviceUtils.getMetaData(x.app().getApplicationContext(), "UMENG_CHANNEL");
            RequestParams params = new CheckVersionRequest(channel);
            // A blocking POST that returns the body as a String; any Throwable is printed and
            // leaves the result null.
            response = x.http().postSync(params, String.class);
            Logger.logText(response);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return response;
    }

    private void handleResponse(String info) {
        checkThread.interrupt(); // 请求完接口后中断此线程

        // Gives this worker thread a Looper. Each check uses a new thread, so this runs once per
        // thread; Looper.prepare throws if it is called twice on one thread.
        Looper.prepare();
        try {
            // The expected shape is status and msg, plus, when status is "1", a version object
            // with version_description, download_path, version_code and is_force. A missing key
            // throws JSONException, which is only logged.
            JSONObject json = new JSONObject(info);
            String status = json.getString("status");
            final String msg = json.getString("msg");
            if ("1".equals(status)) {// 服务器返回信息成功
                JSONObject versionJson = json.getJSONObject("version");
                final String version_description = versionJson.getString("version_description");// 版本描述
                final String download_path = versionJson.getString("download_path");// 下载地址
                String versionCode = versionJson.getString("version_code");
                // A code such as "2.1" is rejected with a toast because Integer.valueOf below
                // accepts only integers; other non-numeric text throws NumberFormatException into
                // the catch.
                if (versionCode != null && versionCode.contains(".")) {
                    // 版本号包含有小数点，认为不是整数
                    x.task().autoPost(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "服务器versionCode格式不对", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    int code = Integer.valueOf(versionCode);//服务器的版本号
                    // Read only after the code passes the check, so is_force is not needed when
                    // the code contains a dot.
                    final boolean is_force = versionJson.getBoolean("is_force");// 是否强制更新

                    // Looks up this app's own package; its versionCode is the integer the server
                    // code is compared with.
                    PackageInfo info2 = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    int appVersionCode = info2.versionCode;// app版本号

                    // For example, server 12 and installed 11 offer an update, while an equal or
                    // lower code shows the latest-version toast.
                    if (code > appVersionCode) {
                        if (updateType == TYPE_NOTIFICATION) {
                            // Called directly on the worker thread, since posting a notification
                            // does not need the UI thread.
                            showUpdateNotification(version_description, download_path);
                        } else if (updateType == TYPE_DIALOG) {
                            // A dialog fragment must be shown on the UI thread, so the call is
                            // posted there.
                            x.task().autoPost(new Runnable() {
                                @Override
                                public void run() {
                                    showUpdateDialog(version_description, download_path, is_force);
                                }
                            });
                        }
                    } else {
                        x.task().autoPost(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), activity.getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } else {// 服务器告知信息失败
                // Any status other than "1" shows the server's msg text.
                x.task().autoPost(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            Logger.logError(e, "parse json error", e);
        }
    }

    /**
     * 显示消息对话框
     *
     * @param summary
     */
    public void showUpdateDialog(String summary, String downpath, boolean forceUpdate) {
        // The arguments carry the text, the download address and the force flag, under the keys
        // that UpdateDialog reads in onCreateDialog and startDownload.
        UpdateDialog dialog = new UpdateDialog();

        Bundle bundle = new Bundle();
        bundle.putString("version_description", summary);
        bundle.putString("download_path", downpath);
        bundle.putBoolean("is_force", forceUpdate);
        dialog.setArguments(bundle);
        // Shown with no tag on the host's fragment manager; this must run on the UI thread, which
        // handleResponse arranges.
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    public void showUpdateNotification(String description, String path) {
        /* 1.添加Notication的点击事件，开启下载Service进行下载**/
        Intent downloadIntent = new Intent(activity, DownloadService.class);
        downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same extra key that DownloadService.onHandleIntent reads.
        downloadIntent.putExtra("download_path", path);//传递一个参数进去，方便使用
        // A tap on the notice starts DownloadService; FLAG_UPDATE_CURRENT puts the new extra into
        // an existing pending intent with request code 0.
        PendingIntent contentIntent = PendingIntent.getService(activity,
                0, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        /* 2. 设置Notification的属性**/
        int icon = activity.getApplicationInfo().icon;

        Notification notification = new NotificationCompat.Builder(activity)
                .setTicker(getString(R.string.title_update))
                .setContentTitle((CharSequence) getString(R.string.title_update))//设置title
                .setContentText((CharSequence) description)//设置内容
                .setSmallIcon(icon)//设置图标
                .setContentIntent(contentIntent)
                .build();

        // Replaces the builder's flags with auto-cancel, so the notice clears when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        /* 3. 显示消息通知**/
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // DownloadService uses the same id 0, so its progress notice replaces this one.
        notificationManager.notify(0, notification);
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true only when there is an active network and it is connected; returns false if
        // either the manager or the network info is null.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isConnected();
            }
        }
        return false;
    }

}
