/*
 * Downloads an APK from a URL given in the start intent, shows progress in a notification and
 * hands the finished file on for installation. onStartCommand stores the directory, file name and
 * URL in fields. startDownload then posts the notification and runs a DownloadTask that is given
 * this service. downloadFile streams the response to disk and reports either progress (what 1,
 * arg1 percent) or failure (what -1) to UpdateHandler. When the byte count equals the content
 * length, it broadcasts the file path to DownloadUpdateReceiver. showDownloadFailed and installApk
 * update that same notification, so they rely on showDownloadNotification having run first.
 */
package com.selroza.frame.update.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.AppResources;
import com.selroza.frame.utils.AppLogger;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能: 更新服务
 *
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";

    /**
     * These three are set together by showDownloadNotification and reused to update that single
     * notification.
     */
    int notificationId;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;

    private String downloadDir = "";

    private String downloadFileName = "";

    private String downloadUrl = "";

    /**
     * Receives the progress and failure messages posted by downloadFile.
     */
    private Handler updateHandler = new UpdateHandler(this);

    public UpdateService() {
        // 引用 Nuwa 的 Hack 类，条件恒为假，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "onBind");
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        LogUtil.i(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.i(TAG, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand");
        // A null intent starts nothing. Otherwise the extras overwrite the fields left by any
        // earlier start before a new download begins.
        if (intent != null) {
            downloadDir = intent.getStringExtra("DOWNLOAD_DIR");
            downloadFileName = intent.getStringExtra("DOWNLOAD_FILE_NAME");
            downloadUrl = intent.getStringExtra("DOWNLOAD_URL");

            LogUtil.i(TAG, "intent:" + downloadDir + ", " + downloadFileName
                    + ", " + downloadUrl);

            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * The notification is created before the task runs because showDownloadFailed and installApk
     * reuse its builder and manager.
     */
    private void startDownload() {
        // 显示通知
        showDownloadNotification();
        // 开始下载
        DownloadTask task = new DownloadTask(this);
        task.execute();
    }

    /**
     * 下载安装包，下载完整后发送安装广播
     */
    final void downloadFile() {
        // Does blocking network and file I/O. Only IOException is caught: it posts -1 to the
        // handler and deletes the partial file.
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            connection = (HttpURLConnection) new URL(downloadUrl)
                    .openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.connect();
            // getContentLength gives -1 when the server sends no length; pos then never equals it,
            // so the install broadcast never fires.
            int fileLength = connection.getContentLength();

            inputStream = connection.getInputStream();

            byte[] buffer = new byte[20480]; // 20KB

            // 建立文件
            File downloadParentDir = new File(downloadDir);
            if (!downloadParentDir.exists()) {
                downloadParentDir.mkdirs();
            }
            File downloadedFile = new File(
                    downloadParentDir.getAbsolutePath(), downloadFileName);
            // An existing file is kept here, but opening a FileOutputStream on it truncates it, so
            // a new download overwrites the old one.
            if (!downloadedFile.exists()) {
                downloadedFile.createNewFile();
            }

            outputStream = new BufferedOutputStream(new FileOutputStream(
                    downloadedFile));

            int readBytes = 0;
            int pos = 0;
            int index = 0;

            if (null != inputStream) {
                while ((readBytes = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, readBytes);
                    outputStream.flush();

                    LogUtil.i(TAG, "readbytes=" + readBytes);

                    // 每下载256KB更新一次
                    pos += readBytes;
                    // Because index starts at 0, the first chunk always reports. After that a
                    // report goes out each time pos passes the next 256 KB step or reaches the
                    // full length. With full 20480-byte reads, reports fire at 20480, then 266240,
                    // then 532480.
                    if (pos >= index * 256 * 1024 || pos == fileLength) {
                        // For example, 532480 of 1064960 bytes gives 0.5, so arg1 is 50.
                        float timerPos = ((float) pos / (float) fileLength);
                        int progress = (int) (timerPos * 100);
                        // 下载进度
                        Message msg = updateHandler.obtainMessage();
                        msg.arg1 = progress;
                        msg.what = 1;

                        updateHandler.sendMessage(msg);

                        ++index;
                    }
                }

                // The install broadcast goes out only when every advertised byte arrived. A short
                // stream leaves the file in place with neither a broadcast nor a failure message.
                if (pos == fileLength) {
                    sendInstallBroadcast(downloadedFile.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            // -1 tells UpdateHandler the download failed; the partial file is then removed.
            updateHandler.sendEmptyMessage(-1);
            File downloadedFile = new File(downloadDir, downloadFileName);
            if (downloadedFile.exists()) {
                // 下载失败自己删除文件
                downloadedFile.delete();
                AppLogger.info(TAG, "下载失败，删除无效文件");
            }
        } finally {
            // Close errors are swallowed so they cannot override the outcome above.
            try {
                if (null != outputStream) {
                    outputStream.close();
                }

                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private void showDownloadNotification() {
        // The id is the current time cut to int. It is kept in the field so that later updates
        // replace this notification rather than add a new one.
        notificationId = (int) System.currentTimeMillis();
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder
                .setDefaults(0)
                .setContentTitle(
                        getResources().getString(AppResources.StringRes.app_name))
                .setContentText(
                        getResources().getString(
                                AppResources.StringRes.version_downloading_label))
                .setProgress(100, 0, false)// 设置最大进度为100
                .setSmallIcon(AppResources.DrawableRes.ic_app_logo)
                .setAutoCancel(true);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public void showDownloadFailed() {
        notificationBuilder
                .setContentText(getResources().getString(
                        AppResources.StringRes.version_download_fail_label));
        notificationBuilder.setContentInfo(null);
        // setProgress(0, 0, false) removes the progress bar from the notification.
        notificationBuilder.setProgress(0, 0, false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public void sendInstallBroadcast(String path) {

        Intent intent = new Intent();
        // DownloadUpdateReceiver listens for this action and the APK_URI_STR extra. setPackage
        // limits delivery to this app's own package.
        intent.setAction("com.selroza.frame.receiver.intent.download.action");
        intent.setPackage(getPackageName());
        intent.putExtra("APK_URI_STR", path);
        this.sendBroadcast(intent);
    }

    /**
     * Unlike sendInstallBroadcast, this turns the existing notification into a completed one.
     * Tapping it opens downloadDir/downloadFileName with the package-archive MIME type.
     */
    public void installApk() {
        File installFile = new File(downloadDir, downloadFileName);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri data = Uri.parse("file://" + installFile.getAbsolutePath());
        AppLogger.debug(TAG, "data:" + data);
        intent.setDataAndType(data,
                "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
        notificationBuilder
                .setContentText(getResources().getString(
                        AppResources.StringRes.version_download_complete_label));
        notificationBuilder.setContentInfo(null);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
