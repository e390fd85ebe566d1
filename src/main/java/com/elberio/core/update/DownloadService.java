/*
 * Downloads the file named by the intent's download_path extra into the app's download directory,
 * on the service's worker thread, and shows the percentage in a notification. After the copy it
 * runs chmod 644 on the file. It then swaps the notice for one whose tap opens the file as an APK
 * to install. The progress and completion notices both use notification id 0, so each replaces the
 * one before. Any failure is only logged, and both streams are closed in finally.
 */
package com.elberio.core.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.elberio.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import so.laji.android.logger.Logger;

public class DownloadService extends IntentService {

    /**
     * Size of the read buffer in bytes; each pass of the loop writes at most this much.
     */
    private static final int BUFFER_SIZE = 10240;// 10k
    /**
     * Both are set in onHandleIntent before showProgress uses them, so showProgress must not run
     * any earlier.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
        Logger.log("DownloadService created..");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log("onHandleIntent");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        /**1.配置基本的属性 **/
        notificationBuilder = new NotificationCompat.Builder(this);
        String appName = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        notificationBuilder.setContentTitle((CharSequence) appName).setSmallIcon(icon);

        // Null if the extra is missing; new URL then throws, and the catch only logs it.
        String downloadPath = intent.getStringExtra("download_path");
        InputStream input = null;
        OutputStream output = null;
        try {
            /**2.开始计算文件大小**/
            URL url = new URL(downloadPath);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            // Asking for identity encoding keeps the content length equal to the number of bytes
            // read, so the percentage can reach 100.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.connect();
            // Is -1 when the server sends no length; progress then stays at 0 and no progress
            // notice is shown.
            long bytetotal = urlConnection.getContentLength();

            /**3.开始下载文件**/
            input = urlConnection.getInputStream();
            File dir = StorageUtils.getDownloadDir(this);

            // The name is the text after the last slash, so .../files/app-2.apk gives app-2.apk.
            String filename = downloadPath.substring(downloadPath.lastIndexOf("/") + 1,downloadPath.length());
            File outFile = new File(dir, filename);

            // Overwrites any earlier file with the same name.
            output = new FileOutputStream(outFile);
            long bytesum = 0;
            int len = 0;


            /**4.开始下载**/
            byte buffer[] = new byte[BUFFER_SIZE];
            int oldProgress = 0;

            while ((len = input.read(buffer)) != -1) {
                bytesum += len;
                output.write(buffer, 0, len);
                // Multiplies in long before dividing, so the result is not truncated to 0 too
                // early: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                int progress = bytetotal > 0 ? (int) (bytesum * 100L / bytetotal) : 0;
                // 如果进度与之前进度相等，则不更新，如果更新太频繁，否则会造成界面卡顿
                if (progress != oldProgress) {
                    showProgress(progress);
                }
                // Progress never goes down and only changes are shown, so there are at most 100
                // progress updates.
                oldProgress = progress;
            }
            //6.下载完毕后，变换通知形式
            notificationBuilder.setContentText((CharSequence) getString(R.string.message_download_complete)).setProgress(0, 0, false);
            // setProgress(0, 0, false) above removes the bar from the completion notice.
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            //安装应用

            String[] command = {"chmod", "644", outFile.toString()};
            // Makes the file world-readable so the package installer, which runs as another
            // process, can read it; waitFor blocks until chmod ends, and destroy releases the
            // process.
            ProcessBuilder builder = new ProcessBuilder(command);
            Process chmodProcess = builder.start();
            try {
                chmodProcess.waitFor();
            } finally {
                chmodProcess.destroy();
            }

            // A file URI with the APK MIME type, so the system sends a tap on the notice to the
            // package installer.
            installIntent.setDataAndType(Uri.fromFile(outFile), "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);
            Notification notification = notificationBuilder.build();
            // Assigning the field replaces the builder's flags with auto-cancel alone, so the
            // notice goes away when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);

        } catch (Exception e) {
            // Errors at any step, chmod included, are only logged, and the last progress notice
            // stays as it was.
            Logger.logError(e, "download apk file error", e);
        } finally {
            // Output is closed first, then input; a failure in one close is printed and does not
            // stop the other.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 展示当前下载进度，从0-100
     *
     * @param progress
     */
    private void showProgress(int progress) {
        // message_progress is formatted with the percentage, and the bar's maximum is 100.
        notificationBuilder.setContentText((CharSequence) getString(R.string.message_progress, progress)).setProgress(100, progress, false);
        // An empty intent, so a tap on the progress notice opens nothing; FLAG_CANCEL_CURRENT
        // replaces the pending intent on every update.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager.notify(0, notificationBuilder.build());
    }

}
