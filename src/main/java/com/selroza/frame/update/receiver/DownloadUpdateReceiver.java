/*
 * Reacts to the end of an app-update download and decides whether to install the APK or discard
 * it. It accepts two actions. The first is the system DownloadManager completion broadcast,
 * matched against the download id saved by DeviceUtils. The second is the custom download action
 * that UpdateService.sendInstallBroadcast sends with a file path. In both cases
 * DownloadManagerHelper.shouldInstall chooses between installApk and cleanDownload, and any
 * exception along the way also ends in cleanDownload.
 */
package com.selroza.frame.update.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.update.manager.DownloadManagerHelper;
import com.selroza.frame.utils.AppLogger;

/**
 * 下载完成 广播接收器
 *
 */
public class DownloadUpdateReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadUpdateReceiver";

    public DownloadUpdateReceiver() {
        // 引用 Nuwa 的 Hack 类，条件恒为假，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            AppLogger.error(TAG,
                    "DownLoadUpdateReceiver onReceive get null intent.");
            return;
        }
        try {
            // 系统下载完成回调
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent
                    .getAction())) {
                // A missing extra becomes -1. Any completion whose id differs from the stored
                // update id returns without touching anything.
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                long sCurrentDownloadId = DeviceUtils.getUpdateDownloadId(context);

                if (sCurrentDownloadId != downloadId) {
                    return;
                }

                // Looks up the finished download's row by id to read its final status and local
                // URI.
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager dm = DownloadManagerHelper.getDownloadManager();
                Cursor cursor = dm.query(query);
                try {
                // The cursor is closed in the finally below whether or not a row is found.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    String downloadFilePath = cursor.getString(cursor
                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    AppLogger.info(TAG, "文件路径为：" + downloadFilePath);
                    // Only the successful and failed cases act; paused, pending and running are
                    // just logged.
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                            AppLogger.info(TAG,
                                    "downloadmanager status is DownloadManager.STATUS_PAUSED");
                            break;
                        case DownloadManager.STATUS_PENDING:
                            AppLogger.info(TAG,
                                    "downloadmanager status is DownloadManager.STATUS_PENDING");
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            AppLogger.info(TAG,
                                    "downloadmanager status is DownloadManager.STATUS_RUNNING");
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            AppLogger.info(TAG,
                                    "downloadmanager status is DownloadManager.STATUS_SUCCESSFUL");
                            Uri uri = null;
                            // An empty path or a content URI is not parsed, so installApk then
                            // receives a null Uri.
                            if (!TextUtils.isEmpty(downloadFilePath)
                                    && !downloadFilePath.startsWith("content")) {
                                uri = Uri.parse(downloadFilePath);
                            }

                            if (DownloadManagerHelper.shouldInstall()) {
                                DownloadManagerHelper.installApk(context, uri);
                            } else {
                                DownloadManagerHelper.cleanDownload();
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            AppLogger.info(TAG,
                                    "downloadmanager status is DownloadManager.STATUS_FAILED");
                            DownloadManagerHelper.cleanDownload();
                            AppLogger.info(TAG, "下载失败，删除无效文件");
                            break;
                    }

                } else {
                    AppLogger.error(TAG, "cursor is empty");
                }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if ("com.selroza.frame.receiver.intent.download.action"
                    .equals(intent.getAction())) {

                String path = intent.getStringExtra("APK_URI_STR");
                if (DownloadManagerHelper.shouldInstall()) {
                    DownloadManagerHelper.installApk(context, Uri.parse("file://" + path));
                } else {
                    DownloadManagerHelper.cleanDownload();
                }
            }
        } catch (Exception e) {
            // Any exception in either branch discards the download through cleanDownload.
            DownloadManagerHelper.cleanDownload();
        }
    }

}
