/*
 * Handles two broadcasts: the system's download-complete notice and an app-defined action that
 * carries an APK path. A completed download counts only if its id matches the one stored by
 * ConfigHelper. For it, the receiver looks up the row in DownloadManager and logs its status. On
 * success it either installs the file through UpdateDownloadHelper or deletes it when installing
 * is not allowed; a failed download is deleted. The app action installs or deletes in the same way
 * from a file path, and any exception is logged and also clears the downloaded file.
 */
package com.selroza.core.update.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selroza.core.update.helper.UpdateDownloadHelper;
import com.selroza.frame.config.ConfigHelper;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadUpdateReceiver extends BroadcastReceiver {
    /**
     * Checked by the PatchProxy call at the start of onReceive.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 5920, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 5920, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else {
            if (intent == null) {
                LogUtils.e("DownloadUpdateReceiver", "DownLoadUpdateReceiver onReceive get null intent.");
                return;
            }
            try {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // A missing extra yields -1.
                    long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Only the download this app recorded is handled; other completions that reach
                    // the receiver are ignored.
                    if (ConfigHelper.getDownloadId(context) == reference) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(reference);
                        // Filtering by a single id yields at most one row.
                        Cursor cursor = UpdateDownloadHelper.getDownloadManager().query(query);
                        // The cursor is closed in finally, even when reading a column or
                        // installing throws.
                        try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            String downloadFileLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            LogUtils.d("DownloadUpdateReceiver", "文件路径为：" + downloadFileLocalUri);
                            // Paused, pending and running states are only logged and leave the
                            // file in place.
                            switch (cursor.getInt(columnIndex)) {
                                case DownloadManager.STATUS_PAUSED:
                                    LogUtils.d("DownloadUpdateReceiver", "downloadmanager status is DownloadManager.STATUS_PAUSED");
                                    break;
                                case DownloadManager.STATUS_PENDING:
                                    LogUtils.d("DownloadUpdateReceiver", "downloadmanager status is DownloadManager.STATUS_PENDING");
                                    break;
                                case DownloadManager.STATUS_RUNNING:
                                    LogUtils.d("DownloadUpdateReceiver", "downloadmanager status is DownloadManager.STATUS_RUNNING");
                                    break;
                                case DownloadManager.STATUS_SUCCESSFUL://完成
                                    LogUtils.d("DownloadUpdateReceiver", "downloadmanager status is DownloadManager.STATUS_SUCCESSFUL");
                                    Uri uri = null;
                                    // Only a non-empty local URI that does not start with content
                                    // is parsed; otherwise installApk receives a null uri.
                                    if (!TextUtils.isEmpty(downloadFileLocalUri) && !downloadFileLocalUri.startsWith("content")) {
                                        uri = Uri.parse(downloadFileLocalUri);
                                    }
                                    // canInstallApk chooses between installing the finished file
                                    // and deleting it.
                                    if (UpdateDownloadHelper.canInstallApk()) {
                                        //下载完成之后 自动安装
                                        UpdateDownloadHelper.installApk(context, uri);
                                    } else {
                                        UpdateDownloadHelper.clearDownloadedFile();
                                    }
                                    break;
                                case DownloadManager.STATUS_FAILED:
                                    LogUtils.d("DownloadUpdateReceiver", "downloadmanager status is DownloadManager.STATUS_FAILED");
                                    UpdateDownloadHelper.clearDownloadedFile();
                                    LogUtils.d("DownloadUpdateReceiver", "下载失败，删除无效文件");
                                    break;
                            }
                        } else {
                            LogUtils.e("DownloadUpdateReceiver", "cursor is empty");
                        }
                        } finally {
                            cursor.close();
                        }
                    }
                } else if (("com.selroza.frame.receiver.intent.download.action").equals(intent.getAction())) {
                    String apkUriStr = intent.getStringExtra("APK_URI_STR");
                    if (UpdateDownloadHelper.canInstallApk()) {
                        UpdateDownloadHelper.installApk(context, Uri.parse("file://" + apkUriStr));
                    } else {
                        UpdateDownloadHelper.clearDownloadedFile();
                    }
                }
            } catch (Exception e) {
                // An exception from the query, the cursor or the install ends in deleting the
                // downloaded file as well as logging.
                LogUtils.e("DownloadUpdateReceiver", "DownloadUpdateReceiver onReceive failed: " + e.toString());
                UpdateDownloadHelper.clearDownloadedFile();
            }
        }
    }
}
