/*
 * Reacts to two broadcasts: the system's download-complete event and an app-defined action. For a
 * completed download it acts only when the id matches the one in UserPrefs, reads that row's
 * status and local URI, deletes the stored package on failure, and on success installs it if its
 * MD5 matches the value ApkFileUtils holds. The app-defined action skips DownloadManager and
 * installs the stored package directly when it is valid. Both paths delete the package on a bad
 * checksum, and any exception also deletes it.
 */
package com.jd.jr.stock.core.update.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.jd.jr.stock.core.update.install.ApkFileUtils;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.LogUtils2;

import java.io.File;

/**
 * <p>
 * 安装包下载状态 接收者
 */
public class DownloadUpdateReceiver extends BroadcastReceiver {
    private static final String logTag = "DownloadUpdateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            try {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                    // -1 is the fallback when the extra is missing; it matches only if -1 is the
                    // stored id.
                    long mDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Completions of other downloads, including ones started by other code, are
                    // ignored.
                    if (UserPrefs.getApkDownloadId(context) == mDownloadId) {

                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(mDownloadId);

                        // Queries through the shared cached manager, not the Context passed in.
                        Cursor cursor = ApkFileUtils.getDownloadManager().query(query);
                        try {
                        // moveToFirst is false when the row no longer exists, for example after
                        // the download was removed.
                        if (cursor.moveToFirst()) {
                            //下载状态
                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            //安装包的本地路径
                            String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (LogUtils2.enabled) {
                                LogUtils2.d(logTag, "文件路径为：" + fileUri);
                            }

                            switch (cursor.getInt(columnIndex)) {
                                case DownloadManager.STATUS_PENDING:
                                    if (LogUtils2.enabled) {
                                        LogUtils2.d(logTag, "downloadmanager status is DownloadManager.STATUS_PENDING");
                                    }
                                    break;
                                case DownloadManager.STATUS_RUNNING:
                                    if (LogUtils2.enabled) {
                                        LogUtils2.d(logTag, "downloadmanager status is DownloadManager.STATUS_RUNNING");
                                    }
                                    break;
                                case DownloadManager.STATUS_PAUSED:
                                    if (LogUtils2.enabled) {
                                        LogUtils2.d(logTag, "downloadmanager status is DownloadManager.STATUS_PAUSED");
                                    }
                                    break;
                                case DownloadManager.STATUS_FAILED:
                                    if (LogUtils2.enabled) {
                                        LogUtils2.d(logTag, "downloadmanager status is DownloadManager.STATUS_FAILED");
                                    }
                                    // Deletes the file at the path getApkPath builds, not the
                                    // row's local URI.
                                    ApkFileUtils.deleteApkFile();
                                    if (LogUtils2.enabled) {
                                        LogUtils2.d(logTag, "下载失败，删除无效文件");
                                    }
                                    break;
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    if (LogUtils2.enabled) {
                                        LogUtils2.d(logTag, "downloadmanager status is DownloadManager.STATUS_SUCCESSFUL");
                                    }
                                    // In debug builds a content URI throws here; the catch below
                                    // then deletes the package.
                                    if (AppConfig2.debug) {
                                        if (!TextUtils.isEmpty(fileUri) && fileUri.startsWith("content")) {
                                            throw new IllegalStateException("安装包位于私有目录下，无权限");
                                        }
                                    }
                                    // Only a non-empty, non-content local URI is parsed; otherwise
                                    // uri stays null and installApk gets null data.
                                    Uri uri = null;
                                    if (!TextUtils.isEmpty(fileUri) && !fileUri.startsWith("content")) {
                                        uri = Uri.parse(fileUri);
                                    }
                                    // The MD5 is computed over getApkFile, not the row's URI, and
                                    // needs expectedMd5 set earlier in this process; static fields
                                    // start empty in a new process, so then the check is false and
                                    // the file is deleted.
                                    if (ApkFileUtils.isDownloadedApkValid())
                                        ApkFileUtils.installApk(context, uri);
                                    else {
                                        ApkFileUtils.deleteApkFile();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            if (LogUtils2.enabled) {
                                LogUtils2.w(logTag, "cursor is empty");
                            }
                        }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                } else if ("com.jd.jr.stock.frame.receiver.intent.download.action".equals(intent.getAction())) {
                    // Null when external storage is unavailable, and then the broadcast does
                    // nothing.
                    final File file = ApkFileUtils.getApkFile();
                    if (file != null) {
                        if (ApkFileUtils.isApkValid(file)) {
                            Uri uri = null;
                            // On 7.0 and later the installer is given a FileProvider content URI
                            // under the same authority installApkFile uses; earlier versions get a
                            // plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            ApkFileUtils.installApk(context, uri);
                        } else {
                            ApkFileUtils.deleteApkFile();
                        }
                    }
                }
            } catch (Exception e) {
                if (AppConfig2.debug)
                    e.printStackTrace();
                // Any failure, including the debug-only exception above, removes the stored
                // package so a partial or unusable file is not offered later.
                ApkFileUtils.deleteApkFile();
            }
        }
    }


}
