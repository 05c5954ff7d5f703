/*
 * Turns the server's version data into an update prompt: an empty or "n" flag removes any stored
 * package, "p" shows a two-button prompt, and "m" a single-button one. It first stores the
 * expected MD5 in ApkFileUtils and checks whether a valid package already exists, in which case
 * the prompt offers installing instead of downloading. Downloads go through UpdateService: an
 * optional one is started in the background, while a mandatory one binds to the service so a
 * progress dialog can follow it. When the bound download ends, the package is checked against the
 * same MD5, then install, retry or app exit is offered.
 */
package com.jd.jr.stock.core.update.install;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.selroza.core.update.service.UpdateService;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AppBase;
import com.jd.jr.stock.frame.bean.VersionFuncsBean;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;

import java.io.File;

/**
 * 版本更新类
 */
public class VersionUpdater {

    private Context context;
    private final String logTag = "VersionUpdate";
    /**
     * Created only for mandatory downloads; the listener callbacks update and dismiss it, so they
     * depend on startDownload having built it.
     */
    private ProgressDialog progressDialog;

    public VersionUpdater(Context context) {
        this.context = context;
    }

    public void showUpdateDialog(final VersionFuncsBean.DataBean versionFuncsBean) {
        // Must come first: isApkValid below and the checks after a download all read this value.
        ApkFileUtils.setExpectedMd5(versionFuncsBean.MD5);
        final File file = ApkFileUtils.getApkFile();
        // A null file means no storage path, and then no prompt is shown at all.
        if (file != null) {
            // Any flag other than "p" or "m" that is not empty or "n" shows nothing and leaves the
            // file alone.
            if (StringUtils.isEmpty(versionFuncsBean.update) || "n".equals(versionFuncsBean.update)) {
                if (file.exists())
                    file.delete();
            } else {
                // Evaluated once; both listeners capture this value, so the button text and its
                // action always agree.
                final boolean hasDownloaded = ApkFileUtils.isApkValid(file);
                if ("p".equals(versionFuncsBean.update)) {
                    // A valid package replaces the server's release notes with an install prompt.
                    String content = hasDownloaded ? "安装包已下载,是否安装" : versionFuncsBean.androidInfo;
                    DialogUtils2.getInstance().showDialog(context, "新版本提示", content, "稍后再说", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            },
                            hasDownloaded ? "立即安装" : "立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Installs the already-verified file; otherwise downloads only
                                    // when a download address is present.
                                    if (hasDownloaded) {
                                        ApkFileUtils.installApkFile(context, file.getAbsolutePath());
                                    } else {
                                        if (!TextUtils.isEmpty(versionFuncsBean.androidAdress))
                                            downloadApk(versionFuncsBean.androidAdress, false);
                                    }
                                }
                            });
                    DialogUtils2.getInstance().createDialog(context).setCancelable(false);
                } else if ("m".equals(versionFuncsBean.update)) {
                    // Unlike the "p" branch, this listener never dismisses the dialog itself.
                    String content = hasDownloaded ? "安装包已下载,是否安装" : versionFuncsBean.androidInfo;
                    DialogUtils2.getInstance().showDialog(context, "新版本提示", content,
                            hasDownloaded ? "立即安装" : "立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (hasDownloaded) {
                                        ApkFileUtils.installApkFile(context, file.getAbsolutePath());
                                    } else {
                                        if (!TextUtils.isEmpty(versionFuncsBean.androidAdress))
                                            downloadApk(versionFuncsBean.androidAdress, true);
                                    }
                                }
                            }, false, false);
                }
            }
        }
    }

    /**
     * 下载apk
     *
     * @param downloadUrl 下载路径
     * @param isMandatory 是否是强制更新
     */
    private void downloadApk(String downloadUrl, boolean isMandatory) {
        // Any exception while preparing the download is swallowed, so the user gets no feedback in
        // that case.
        try {
            if (!TextUtils.isEmpty(ApkFileUtils.getApkPath())) {
                // getApkPath was non-empty, so getApkFile cannot be null here.
                String downloadDir = ApkFileUtils.getApkFile().getParent();
                String url = downloadUrl;
                // The same name getApkPath appends, so this directory plus this name rebuild the
                // path getApkFile returns and the MD5 check reads.
                String fileName = "jdstock.apk";
                startDownload(downloadDir, url, fileName, isMandatory);
            } else {
                ToastUtils2.showToast(context, "文件目录异常");
            }
        } catch (Exception e) {
            if (AppConfig2.debug)
                e.printStackTrace();
        }
    }

    /**
     * 开始下载
     *
     * @param downloadDir     文件存储路径
     * @param downloadUrl     下载路径
     * @param file_apk_name   apk文件名
     * @param isMandatory     是否是强制更新（强制更新的下载进度由Dialog显示）
     */
    public void startDownload(String downloadDir, String downloadUrl, String file_apk_name, boolean isMandatory) {
        // UpdateService reads these three extras to know what to fetch and where to write it.
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("DOWNLOAD_DIR", downloadDir);
        intent.putExtra("DOWNLOAD_URL", downloadUrl);
        intent.putExtra("DOWNLOAD_FILE_NAME", file_apk_name);

        // Optional updates run unbound: no listener is attached, so no progress or result reaches
        // this object.
        if (!isMandatory) {
            ToastUtils2.showToast(context, "后台下载中...");
            context.startService(intent);
        } else {
            // Binding triggers onServiceConnected, which attaches the listener that drives the
            // dialog built below.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            progressDialog = new ProgressDialog(context, 0);
            progressDialog.setTitle("新版本下载中");
            progressDialog.setCancelable(false);
            // Progress values are shown against a maximum of 100, so the service's onProgress
            // values are read as percentages.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
        }

    }

    /**
     * The same instance is used for bindService and unbindService; a different object would not
     * unbind this connection.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works when the bound service returns an UpdateService.UpdateBinder.
            UpdateService updateService = ((UpdateService.UpdateBinder) service).getService();
            updateService.setUpdateListener(new UpdateService.UpdateListener() {
                @Override
                public void onProgress(int progress) {
                    progressDialog.setProgress(progress);
                }

                @Override
                public void onSuccess(final File file, final String url) {
                    // Unbinding before showing the result lets a retry bind afresh through
                    // downloadApk.
                    context.unbindService(serviceConnection);
                    // Checks against the MD5 stored by showUpdateDialog; a mismatch is treated as
                    // a corrupted download.
                    if (ApkFileUtils.isApkValid(file)) {
                        DialogUtils2.getInstance().showDialog(context, "新版本提示", "安装包已下载,点击安装"
                                , "立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ApkFileUtils.installApkFile(context, file.getAbsolutePath());
                                    }
                                }, false, false);

                    } else {
                        DialogUtils2.getInstance().showDialog(context, "下载失败",
                                "文件有损坏,请重新下载", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The old progress dialog is dismissed because the retry
                                        // through startDownload creates a new one.
                                        progressDialog.dismiss();
                                        dialog.dismiss();
                                        downloadApk(url, true);
                                    }
                                }, false, false);
                    }
                }

                @Override
                public void onFailure(final String url) {
                    context.unbindService(serviceConnection);
                    DialogUtils2.getInstance().showDialog(context, "下载失败",
                            "请检查您的网络之后再进行操作", "关闭应用", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The only alternative to retrying a failed mandatory download
                                    // is exiting the app.
                                    AppBase.getInstance().exit((Class) null);
                                }
                            }, "重新下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    progressDialog.dismiss();
                                    dialog.dismiss();
                                    downloadApk(url, true);
                                }
                            }, false, false);
                }
            });
        }

        // No action on disconnect; the listener set earlier is not cleared here.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


}
