/*
 * Downloads a file from a URL given in an intent into a given directory and file name, and reports
 * progress in a notification and to an optional listener. A start or bind intent fills the three
 * path fields and starts a download. The notification is built on the calling thread. An AsyncTask
 * then copies the HTTP response to disk in the background and posts progress and failure messages
 * to a Handler, which updates the listener and the notification on the main thread. At 100 percent
 * the notification becomes one that opens the file as an APK install, and a broadcast with the
 * file path goes out once the byte count matches the expected length. All download state sits in
 * instance fields, so each new start overwrites the previous one.
 */
package com.selroza.core.update.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.selroza.core.R;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>版本检测更新时下载的服务</p>
 */
public class UpdateService extends Service {
    private String downloadDir = "";// 下载保存文件夹路径
    private String downloadFileName = "";// 下载保存文件名
    private String downloadUrl = "";//下载的Url
    //Notification 相关
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private int notificationId;

    /**
     * Binding also starts a download from the bind intent's extras, so a client that binds with
     * the three extras set needs no separate start call; the returned binder gives the client this
     * instance so it can set a listener.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i("UpdateService", "onBind");
        onStartCommand(intent, 0, 0);
        return new UpdateBinder();
    }

    /** Told of the progress and the end of a download the binder's client waits for. */
    public interface UpdateListener {
        void onProgress(int progress);

        void onSuccess(File file, String url);

        void onFailure(String url);
    }

    /**
     * Hands a bound client in the same process the service instance itself.
     */
    public class UpdateBinder extends android.os.Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    /**
     * Read on the main thread by messageHandler; when it is null, progress shows only in the
     * notification.
     */
    private UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onCreate() {
        LogUtil.i("UpdateService", "onCreate");
        super.onCreate();
    }

    /**
     * Each non-null intent replaces all three download fields and starts another download with a
     * fresh notification; a null intent, such as a sticky restart delivers, starts nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("UpdateService", "onStartCommand");
        if (intent != null) {
            downloadDir = intent.getStringExtra("DOWNLOAD_DIR");
            downloadFileName = intent.getStringExtra("DOWNLOAD_FILE_NAME");
            downloadUrl = intent.getStringExtra("DOWNLOAD_URL");
            LogUtil.i("UpdateService", "intent:" + downloadDir + ", " + downloadFileName + ", " + downloadUrl);
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.i("UpdateService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("UpdateService", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        LogUtil.i("UpdateService", "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i("UpdateService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.i("UpdateService", "onRebind");
        super.onRebind(intent);
    }

    private void startDownload() {
        // Must run before the task starts, because the handler writes through notificationBuilder
        // and notificationManager as soon as the first progress message arrives.
        createNotification();
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The network read runs off the main thread; the task returns nothing, and all
                // reporting goes through messageHandler.
                downloadFile();
                return null;
            }
        };
        task.execute();
    }

    private void downloadFile() {
        InputStream inputStream = null;
        BufferedOutputStream output = null;
        try {
            // 建立连接
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置超时时间
            conn.setConnectTimeout(30 * 1000);
            // 允许读取输入流
            conn.setDoInput(true);
            // 不使用缓存
            conn.setUseCaches(false);
            // 设置请求方式
            conn.setRequestMethod("GET");
            // 打开连接
            conn.connect();
            // This is -1 when the server sends no length; per-chunk progress is then skipped, and
            // the case is handled after the loop.
            int contentLength = conn.getContentLength();
            // 返回数据
            inputStream = conn.getInputStream();
            byte[] bytes = new byte[20 * 1024];// 每次写入流的大小,20k缓存大小
            //保存文件
            File dir = new File(downloadDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir.getAbsolutePath(), downloadFileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so a leftover from an earlier attempt
            // is overwritten, not appended to.
            output = new BufferedOutputStream(new FileOutputStream(file));
            int readbytes = 0;
            int count = 0;//已下载字节数
            int progressBlock = 0;//已发送进度的次数
            if (inputStream != null) {
                while ((readbytes = inputStream.read(bytes)) != -1) {
                    output.write(bytes, 0, readbytes);
                    output.flush();
                    LogUtil.i("UpdateService", "readbytes=" + readbytes);
                    count += readbytes;

                    //缓存足够了或者最后一次下载的时候才发进度
                    if (contentLength > 0 && (count >= progressBlock * 256 * 1024 || count == contentLength)) {
                        // Because progressBlock starts at 0, the first chunk always reports; after
                        // that a report goes out each time count passes another 256 KB, and at the
                        // exact end. The float cast keeps the integer division from yielding 0.
                        // For a 1,000,000-byte file read 20,480 bytes at a time, the first read
                        // gives 2, the first read at or past 262,144 bytes gives 26, and the last
                        // gives 100.
                        int newProgress = (int) ((float) count / contentLength * 100.0F);
                        Message message = messageHandler.obtainMessage();
                        message.arg1 = newProgress;
                        message.what = 1;
                        messageHandler.sendMessage(message);
                        progressBlock++;
                    }
                }

                // 服务器未返回长度时，以读到流末尾作为下载完成
                if (contentLength < 0) {
                    // With no length from the server, reaching end of stream counts as complete:
                    // setting contentLength to count lets the check below pass, and a single 100
                    // message marks success.
                    contentLength = count;
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, 100, 0));
                }
                // 下载完后才能安装apk
                if (count == contentLength) {
                    // Sent only when the bytes read equal the expected length, which includes the
                    // no-length case settled above.
                    sendDownloadBroadcast(file.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            // Any IOException, including a malformed URL or a failed connect, reports failure
            // through the handler and removes the partly written file.
            messageHandler.sendEmptyMessage(-1);
            if (downloadFileName != null) {
                File invlidFile = new File(downloadDir, downloadFileName);
                if (invlidFile.exists()) {
                    invlidFile.delete();
                    LogUtils.d("UpdateService", "下载失败，删除无效文件");
                }
            }
        } finally {
            // Close errors are ignored so they do not escape the background task after the outcome
            // has already been reported.
            try {
                if (output != null) {
                    output.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Announces the downloaded file's absolute path under the extra APK_URI_STR; only receivers
     * holding the named permission get it.
     */
    public void sendDownloadBroadcast(String apkUriStr) {
        Intent intent = new Intent();
        intent.setAction("com.selroza.frame.receiver.intent.download.action");
        intent.putExtra("APK_URI_STR", apkUriStr);
        sendBroadcast(intent, "com.android.permission.RECEIVER_JDSTOCK");
    }

    /**
     * Created on the main thread, where the service is built, so every listener call and
     * notification update runs there; what 1 carries a percent in arg1, and what -1 means failure.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    if (updateListener != null) {
                        updateListener.onProgress(progress);
                        if (progress == 100) {
                            // At 100 the listener hears onProgress first and then onSuccess, with
                            // the file rebuilt from the current fields.
                            updateListener.onSuccess(new File(downloadDir, downloadFileName), downloadUrl);
                        }
                    }
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setContentInfo(progress + "%");
                    LogUtils.d("UpdateService", "progress ：" + progress);
                    // At 100 the progress notification is replaced by the install one under the
                    // same id instead of being posted again.
                    if (progress == 100) {
                        showInstallNotification();
                    } else {
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    break;
                case -1:
                    if (updateListener != null) {
                        updateListener.onFailure(downloadUrl);
                    }
                    showDownloadFailed();
                    break;
                default:
                    break;
            }
        }

    };

    //下载失败
    public void showDownloadFailed() {
        // Reuses the same notification id so the failure text replaces the progress entry;
        // setProgress(0, 0, false) removes the bar and setContentInfo(null) removes the percent.
        notificationBuilder.setContentText(getResources().getString(
                R.string.version_download_fail_label));
        notificationBuilder.setContentInfo(null);
        notificationBuilder.setProgress(0, 0, false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public void showInstallNotification() {
        //通知完成

        File file = new File(downloadDir, downloadFileName);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        // The file URI with the APK MIME type lets the system installer open the file when the
        // notification is tapped; FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
        // service context.
        Uri data = Uri.parse("file://" + file.getAbsolutePath());
        LogUtils.i("UpdateService", "data:" + data);
        intent.setDataAndType(data, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, 0);
        notificationBuilder.setContentText(getResources().getString(
                R.string.version_download_complete_label));
        notificationBuilder.setContentInfo(null);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void createNotification() {
        // Millisecond time cast to int keeps the low 32 bits, so each download normally gets its
        // own notification id.
        notificationId = (int) System.currentTimeMillis();
        notificationBuilder = new NotificationCompat.Builder(this);
        // setDefaults(0) gives no sound, vibration or light, and setAutoCancel(true) lets a tap on
        // the finished notification dismiss it.
        notificationBuilder.setDefaults(0)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.version_downloading_label))
                .setProgress(100, 0, false)
                .setSmallIcon(R.mipmap.ic_app_logo)
                .setAutoCancel(true);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
