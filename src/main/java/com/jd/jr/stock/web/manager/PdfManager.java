/*
 * Opens a document whose URL arrives as the first element of a JSON array. It derives a file name
 * from the URL's last path segment and opens a cached copy under the "pdf" directory if one
 * exists. Otherwise it downloads the file with a LoadFileTask and opens the result. The file
 * extension picks an IntentUtils intent, and openFile shows a toast when no app can handle it. A
 * single shared instance holds the current fileName and download task, so a new download cancels
 * an unfinished one.
 */
package com.jd.jr.stock.web.manager;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.jr.stock.common.task.LoadFileTask;
import com.jd.jr.stock.common.utils.FileUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.common.utils.StringUtil;
import com.jd.jr.stock.common.utils.ToastUtils;

import org.json.JSONArray;

public class PdfManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PdfManager instance;

    /**
     * Subdirectory under FileUtils.getPath() used for downloads; the cache check and the paths use
     * the same "pdf" literal.
     */
    private static final String dirName = "pdf";// 文件存储路径

    /**
     * Written by openPdf and captured when loadPdfFile builds the task, so each download is saved
     * under the name taken from the latest URL.
     */
    private String fileName;// 文件名称

    /**
     * Kept so a newer request can cancel a download that has not finished.
     */
    private LoadFileTask<String> loadFileTask = null;

    public static PdfManager getInstance() {
        if (instance == null) {
            instance = new PdfManager();
        }
        return instance;
    }

    /**
     * 打开文件
     *
     * @param context
     * @param array
     */
    public void openPdf(Context context, JSONArray array) {
        try {
            // Only the first element is used; a non-string value throws, and the exception is
            // caught and printed below.
            String pdfUrl = (String) array.get(0);

            if (!StringUtil.isEmpty(pdfUrl)) {
                // The query string is cut first, then everything up to the last '/', so
                // "a/b/report.pdf?t=1" becomes "a/b/report.pdf" and then "report.pdf".
                if (pdfUrl.indexOf("?") > -1) {
                    fileName = pdfUrl.substring(0, pdfUrl.indexOf("?"));
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                } else {
                    fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
                }
            } else {
                // An empty URL does nothing, without a toast.
                return;
            }
            if (FileUtils.isFileExist("pdf", fileName)) {
                if (TextUtils.isEmpty(FileUtils.getPath())) {
                    ToastUtils.showMiddleToast(context, "文件目录异常");
                    return;
                } else {
                    // Guards the suffix substring below, which needs a dot in the name.
                    if (!fileName.contains(".")) {
                        ToastUtils.showMiddleToast(context, "文件异常");
                        return;
                    }
                    String path = FileUtils.getPath() + "pdf/" + fileName;
                    String suffix = fileName.substring(fileName.lastIndexOf("."));
                    String upper = fileName.toUpperCase();
                    // Branches are tried in order, and each checks whether the extension text
                    // appears after position 0, so "report.docx" reaches the Word branch through
                    // ".DOC".
                    if (upper.lastIndexOf(".PDF") > 0) {// PDF文件
                        openFile(context, IntentUtils.getPdfFileIntent(context, path), suffix);
                    } else if (upper.lastIndexOf(".TXT") > 0) {// 文本文件
                        openFile(context, IntentUtils.getTextFileIntent(context, path), suffix);
                    } else if (upper.lastIndexOf(".CHM") > 0) {// 帮助文件
                        openFile(context, IntentUtils.getChmFileIntent(context, path), suffix);
                    } else if (upper.lastIndexOf(".DOC") > 0) {// Word文件
                        openFile(context, IntentUtils.getWordFileIntent(context, path), suffix);
                    } else if (upper.lastIndexOf(".XLS") > 0) {// Excel文件
                        openFile(context, IntentUtils.getXLSFileIntent(context, path), suffix);
                    } else if (upper.lastIndexOf(".PPT") > 0) {// PPT文件
                        openFile(context, IntentUtils.getPPTFileIntent(context, path), suffix);
                    } else {
                        ToastUtils.showMiddleToast(context, "不支持当前文件类型");
                    }
                    // A cached file is opened directly and never downloaded again.
                    return;
                }
            }
            // Reached only when no cached copy exists.
            loadPdfFile(context, pdfUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     *
     * @param context
     * @param url
     */
    private void loadPdfFile(final Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        // Cancels an unfinished earlier download so that only the latest request opens a file.
        if (loadFileTask != null && loadFileTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadFileTask.execCancel(true);
        }

        loadFileTask = new LoadFileTask<String>(context, true, url, dirName, fileName) {

            @Override
            protected void onExecSuccess(String obj) {
                // The task's result is used as the file name inside the pdf directory when
                // building the path.
                String name = obj;
                if (TextUtils.isEmpty(FileUtils.getPath())) {
                    ToastUtils.showMiddleToast(context, "文件目录异常");
                    return;
                }

                if (name.toUpperCase().lastIndexOf(".PDF") > 0) {// PDF文件
                    openFile(context, IntentUtils.getPdfFileIntent(context,
                            FileUtils.getPath() + "pdf/" + name), name.substring(name.lastIndexOf(".")));
                } else if (name.toUpperCase().lastIndexOf(".TXT") > 0) {// 文本文件
                    openFile(context, IntentUtils.getTextFileIntent(context,
                            FileUtils.getPath() + "pdf/" + name), name.substring(name.lastIndexOf(".")));
                } else if (name.toUpperCase().lastIndexOf(".CHM") > 0) {// 帮助文件
                    openFile(context, IntentUtils.getChmFileIntent(context,
                            FileUtils.getPath() + "pdf/" + name), name.substring(name.lastIndexOf(".")));
                } else if (name.toUpperCase().lastIndexOf(".DOC") > 0 || name.toUpperCase().lastIndexOf(".DOCX") > 0) {// Word文件
                    openFile(context, IntentUtils.getWordFileIntent(context,
                            FileUtils.getPath() + "pdf/" + name), name.substring(name.lastIndexOf(".")));
                } else if (name.toUpperCase().lastIndexOf(".XLS") > 0 || name.toUpperCase().lastIndexOf(".XLSX") > 0) {// Excel文件
                    openFile(context, IntentUtils.getXLSFileIntent(context,
                            FileUtils.getPath() + "pdf/" + name), name.substring(name.lastIndexOf(".")));
                } else if (name.toUpperCase().lastIndexOf(".PPT") > 0 || name.toUpperCase().lastIndexOf(".PPTX") > 0) {// PPT文件
                    openFile(context, IntentUtils.getPPTFileIntent(context,
                            FileUtils.getPath() + "pdf/" + name), name.substring(name.lastIndexOf(".")));
                } else {
                    ToastUtils.showMiddleToast(context, "不支持当前文件类型");
                }
            }

        };
        // Starts the download; the file opens from onExecSuccess when it completes.
        loadFileTask.exec();
    }

    /**
     * 运行文件
     *
     * @param context
     * @param intent
     * @param type 文件后缀，用于提示
     */
    private void openFile(Context context, Intent intent, String type) {
        try {
            // startActivity throws a RuntimeException (ActivityNotFoundException) when no app
            // handles the intent; the toast then names the suffix, such as ".pdf".
            context.startActivity(intent);
        } catch (RuntimeException e) {
            ToastUtils.showMiddleToast(context, "您手机中未安装打开" + type + "文件的工具，请下载安装");
        }
    }
}
