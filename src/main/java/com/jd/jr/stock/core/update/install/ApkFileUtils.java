/*
 * Keeps one update package at a fixed path, checks its MD5 against a value held in a static field,
 * and hands it to the system package installer. The path depends on API level and is returned only
 * when external storage is available; with an empty path, getApkFile returns null and every later
 * check fails. setExpectedMd5 must run before either validity check, otherwise both return false.
 * The DownloadManager service is looked up once and cached for the receiver's queries.
 */
package com.jd.jr.stock.core.update.install;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class ApkFileUtils {
    /**
     * Shared by both validity checks; computeMd5 returns 32 uppercase hex digits and equals is
     * case-sensitive, so only an uppercase expected value can ever match.
     */
    private static String expectedMd5;
    private static DownloadManager downloadManager;

    /**
     * 获取系统下载服务
     *
     * @return 下载服务
     */
    public static DownloadManager getDownloadManager() {
        // Locking on the class keeps two threads from both seeing null and each fetching the
        // service; later calls return the cached instance.
        synchronized (ApkFileUtils.class) {
            if (downloadManager == null) {
                downloadManager = (DownloadManager) AppContextUtils.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
            }
        }
        return downloadManager;
    }

    /**
     * 设置期望的Md5值
     *
     * @param md5 期望的Md5值
     */
    public static void setExpectedMd5(String md5) {
        expectedMd5 = md5;
    }

    /**
     * Same check as isApkValid(getApkFile()); with no storage path the file is null, computeMd5
     * returns an empty string, and the result is false.
     */
    public static boolean isDownloadedApkValid() {
        boolean isApkValid = false;
        if (!StringUtils.isEmpty(expectedMd5)) {
            String apkMd5 = computeMd5(getApkFile());
            // expectedMd5 is known to be non-empty here, so the empty string computeMd5 returns on
            // any failure can never match.
            isApkValid = expectedMd5.equals(apkMd5);
        }
        return isApkValid;
    }

    public static boolean isApkValid(File file) {
        boolean isApkValid = false;
        if (!StringUtils.isEmpty(expectedMd5)) {
            String apkMd5 = computeMd5(file);
            isApkValid = expectedMd5.equals(apkMd5);
        }
        return isApkValid;

    }

    /**
     * 获取安装文件
     *
     * @return 安装文件
     */
    public static File getApkFile() {
        String path = getApkPath();
        // An empty path means external storage was unavailable; callers must handle null.
        return !TextUtils.isEmpty(path) ? new File(path) : null;
    }

    /**
     * 获取安装文件路径
     *
     * @return 文件路径
     */
    public static String getApkPath() {

        String path = "";
        // The check applies on 7.0 and later too, even though the file then lives under
        // getFilesDir rather than external storage.
        if (FileUtils2.isExternalStorageAvailable()) {
            // from 7.0 on in the app's own folder, which no other app can rewrite (the installer reads it through
            // the file provider); before 7.0 the installer opens only a file in shared storage
            path = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? AppContextUtils.getAppContext().getFilesDir()
                    : Environment.getExternalStorageDirectory()) + "/jdstock.apk";
        }
        return path;
    }

    /**
     * 删除apk文件
     */
    public static void deleteApkFile() {
        File file = getApkFile();
        // The result of delete is ignored; a file that cannot be removed stays and is simply
        // re-checked next time.
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 获取文件MD5值
     *
     * @param updateFile 文件
     * @return md5值
     */
    public static String computeMd5(File updateFile) {
        String str = "";
        if (updateFile != null && updateFile.exists() && updateFile.isFile()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(updateFile);
                // Maps the whole file read-only, sized by File.length, so the digest covers every
                // byte without a read loop.
                MappedByteBuffer byteBuffer = fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, updateFile.length());
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(byteBuffer);
                // Signum 1 keeps the 16 digest bytes positive; %032X then left-pads with zeros, so
                // a digest starting with byte 0x00 still prints as 32 digits beginning "00".
                BigInteger bi = new BigInteger(1, md5.digest());
                str = String.format("%032X", bi);
            } catch (Exception e) {
                if (AppConfig2.debug)
                    e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        if (AppConfig2.debug)
                            e.printStackTrace();
                    }
                }
            }
        }
        return str;
    }

    /**
     * 通过Uri启动安装界面
     *
     * @param mContext 上下文
     * @param uri      Uri
     */
    public static void installApk(Context mContext, Uri uri) {
        // The URI is used as given; callers choose between a file URI and a FileProvider content
        // URI.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On 7.0 and later the installer needs this grant to read a content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Required when starting an activity from a non-Activity context such as a receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 安装应用
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    public static void installApkFile(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // Nothing happens when the path does not name an existing regular file.
        if (file.exists() && file.isFile()) {
            // The authority is the package name plus ".fileProvider" and must match the provider
            // declared for the app, or getUriForFile throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //兼容7.0
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
