/*
 * Shows a file named by a URL in a FileReaderView, downloading it first through the system
 * DownloadManager into the app's external "notice" directory when no local copy exists. onCreate
 * takes the URL from the inherited pageParam, derives fileName and localPath from it, registers
 * DownloadCompleteReceiver and then calls loadFile. The receiver displays localPath once the
 * download whose id matches downloadId has succeeded. The loading overlay is hidden after a short
 * delay when a file is shown, when a download fails to start, or when a broadcast is handled.
 * onDestroy unregisters the receiver, releases the reader and deletes the whole cache directory
 * once it grows past a configured size.
 */
package com.jd.jr.stock.core.reader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.frame.app.AppConfig3;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.io.File;

@Route(path = "/jdRouterGroupCore/file_browse")
public class FileDisplayActivity extends BaseActivity {

    private FileReaderView readerView;//文件刘浏览器
    private String fileName;//文件名
    private String fileUrl;//下载url
    private String noticeDir;//存储文件路径
    private String localPath;//文件本地路径
    private DownloadManager downloadManager;//下载服务
    /**
     * -1 means no download has been enqueued yet. loadFile removes the task with this id before
     * enqueueing a new one, and the receiver ignores completions whose id differs from it.
     */
    private long downloadId = -1;//下载任务id
    private DownloadCompleteReceiver downloadReceiver;
    /**
     * Log tag used only by the receiver's debug messages.
     */
    private final String downloadTag = "file_download_tag";
    private FrameLayout loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
        readerView = (FileReaderView) findViewById(R.id.read_view);
        loadingView = (FrameLayout) findViewById(R.id.loading);

        initTitleBar();

        // All loading happens only on API 8 and above, where getExternalFilesDir exists. On older
        // versions the reader stays empty and the loading view stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // May return null when external storage is unavailable; noticeDir then stays null and
            // loadFile does nothing.
            File file = getExternalFilesDir("notice");
            if (file != null) {
                noticeDir = file.toString();
            }
            fileUrl = pageParam;
            // The name is the text after the last "/", e.g. "x/y/report.pdf" gives "report.pdf".
            // With no "/" past index 0 the name stays null; a trailing "/" gives an empty name,
            // which loadFile skips.
            int location = fileUrl.lastIndexOf("/");
            if (location > 0 && location < fileUrl.length()) {
                fileName = fileUrl.substring(location + 1, fileUrl.length());
                // If noticeDir is null, the concatenation yields a path beginning with "null".
                // loadFile does not use that path, because it also requires noticeDir to be
                // non-empty.
                localPath = noticeDir + File.separator + fileName;
            }

            //注册文件下载完成通知的广播
            registerDownloadReceiver();

            // The receiver is registered before loadFile enqueues anything, so the completion
            // broadcast for a fast download cannot arrive before a receiver exists.
            loadFile();
        }
    }


    /**
     * Uses pageName as the centred title, falling back to "详情" when it is empty. The font size
     * comes from a dimension resource.
     */
    private void  initTitleBar(){
        String title = "详情";
        if (!StringUtils.isEmpty(pageName)) {
            title = pageName;
        }else{
            title = "详情";
        }

        addTitleMiddle(new TitleBarTemplateText(this, title, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        setTitleHideLine(false);

    }

    /**
     * Listens for both completion and notification-click broadcasts. The receiver is kept in a
     * field so that onDestroy can unregister the same instance.
     */
    private void registerDownloadReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            downloadReceiver = new DownloadCompleteReceiver();
            registerReceiver(downloadReceiver, intentFilter);
        }
    }

    /**
     * 本地文件存在时直接打开，否则先下载
     */
    public void loadFile() {

        // All three values must be non-empty. Otherwise nothing is shown, no download starts and
        // the loading view stays visible.
        if (!StringUtils.isEmpty(localPath) && !StringUtils.isEmpty(noticeDir) && !StringUtils.isEmpty(fileName)) {
            if (FileUtils2.isFileExist(localPath)) {
                readerView.displayFile(localPath);
                hideLoading();
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        // Stored in a field because the receiver needs it later to query the
                        // finished task's status.
                        downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            request.setTitle("下载");
                            request.setDescription("文件正在下载");
                        }
                        // The destination is getExternalFilesDir("notice") plus fileName, the same
                        // place that localPath points to, so the receiver can open localPath once
                        // the download is done.
                        request.setDestinationInExternalFilesDir(this, "notice", fileName);


                        //移除上一次的下载任务
                        if (downloadId != -1) {
                            // Removing the earlier task cancels it, so only the newest download id
                            // can match in the receiver.
                            downloadManager.remove(downloadId);
                        }

                        downloadId = downloadManager.enqueue(request);

                    }
                } catch (Exception e) {
                    // Failures are logged only when logging is enabled; the loading view is hidden.
                    if (LogUtils2.enabled) {
                        LogUtils2.error("", "" + e.toString());
                    }
                    hideLoading();
                }
            }
        }

    }

    /**
     * Hides the overlay 300 ms later by posting to the view. Repeated calls are harmless because
     * each one only sets the view to GONE.
     */
    private void hideLoading() {
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        if (readerView != null) {
            readerView.release();
        }
        // Measures the total size of the directory. If it is over AppConfig3.maxCacheSize, the
        // whole directory is deleted, including the file just viewed, so the next visit downloads
        // it again.
        if (!StringUtils.isEmpty(noticeDir) && FileUtils2.getFileSize(new File(noticeDir)) > AppConfig3.maxCacheSize) {
            FileUtils2.deleteDir(noticeDir);
        }

    }

    /**
     * Shows localPath when this activity's download completes successfully; completions of other
     * downloads are ignored, and every other broadcast received also hides the loading view.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // This local variable shadows the field, which is why the next check reads the
                    // field through FileDisplayActivity.this.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (LogUtils2.enabled) {
                        LogUtils2.debug(downloadTag, "编号: " + downloadId + " 的下载任务已经完成！");
                    }
                    // Returns before hideLoading when the extra is missing (-1) or the broadcast
                    // belongs to another download, so the overlay stays up while our own download
                    // is still pending.
                    if (downloadId == -1 || downloadId != FileDisplayActivity.this.downloadId) {
                        return;
                    }
                    boolean success = false;
                    if (downloadManager != null) {
                        // Looks up the finished task by id. If the row is gone, moveToFirst fails
                        // and success stays false.
                        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    success = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                                            == DownloadManager.STATUS_SUCCESSFUL;
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                    // A failed download shows nothing, but the loading view is still hidden
                    // further down.
                    if (success) {
                        readerView.displayFile(localPath);
                    }
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                if (LogUtils2.enabled) {
                    LogUtils2.debug(downloadTag, "文件下载通知栏点击");
                }
            } else {
                if (LogUtils2.enabled) {
                    LogUtils2.debug(downloadTag, " " + intent.getAction());
                }
            }
            hideLoading();
        }
    }
}
