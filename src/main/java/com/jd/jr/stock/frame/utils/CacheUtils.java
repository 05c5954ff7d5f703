/*
 * Measures and empties the app's cache storage: the internal cache directory and, when external
 * storage is mounted, the external cache directory. Sizes come from a recursive walk that sums
 * file lengths and are then turned into a readable string by stepping through units of 1024.
 * Clearing walks the same trees, emptying each subdirectory before deleting it, and leaves the
 * cache root directories in place.
 */
package com.jd.jr.stock.frame.utils;

import android.content.Context;
import android.os.Environment;

import com.jd.jr.stock.frame.app.AppConfig2;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    /**
     * 清除本应用内部缓存
     * @param context 上下文对象
     */
    public static void clearAppCache(Context context) {
        // Only the contents of the internal cache directory are removed, because clearFiles
        // deletes the children of the directory it is given but never that directory.
        CacheUtils.clearFiles(context.getCacheDir());
    }

    /**
     * 计算所有的缓存大小和外部缓存
     * @param context 上下文对象
     * @return
     * @throws Exception
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // 计算内部缓存
        long cacheSize = CacheUtils.getDirectorySize(context.getCacheDir());
        // 总缓存 = 内部缓存 + 外部缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 计算外部缓存
            cacheSize += CacheUtils.getDirectorySize(context.getExternalCacheDir());
        }
        // The byte total is widened to double for formatting; for example 1536 bytes becomes
        // "1.50KB".
        return CacheUtils.formatSize(cacheSize);
    }

    /**
     * 清除所有的缓存
     * @param context 上下文对象
     */
    public static void clearAllCache(Context context) {
        CacheUtils.clearAppCache(context);
        // External clearing is skipped when storage is not mounted, and clearExternalCache repeats
        // the same check, so calling it directly is guarded too.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheUtils.clearExternalCache(context);
        }
    }

    /**
     * 清除外部存储的缓存
     * @param context 上下文对象
     */
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CacheUtils.clearFiles(context.getExternalCacheDir());
        }
    }

    /**
     * 清除缓存目录
     * @param currentDir 当前目录
     */
    private static void clearFiles(File currentDir) {
        // A null, missing or non-directory argument does nothing.
        if (currentDir != null && currentDir.exists() && currentDir.isDirectory()) {
            // Subdirectories are emptied before they are deleted, since File.delete fails on a
            // directory that is not empty.
            for (File file : currentDir.listFiles()) {
                if (file.isDirectory()) {
                    CacheUtils.clearFiles(file);
                }
                file.delete();
            }
        }
    }

    /**
     * 获取指定目录的缓存大小（单位：字节byte）
     * @param dir 指定目录
     * @return 返回字节byte
     * @throws Exception
     */
    public static long getDirectorySize(File dir) throws Exception {
        long size = 0;
        try {
            // A null dir, or a listing that returns null, throws here; the catch returns the
            // running total, so a null dir yields 0 and a failure partway through returns a
            // partial sum.
            File[] f = dir.listFiles();
            for (int i = 0; i < f.length; i++) {
                // Subdirectories are summed recursively, and each nested call catches its own
                // failures, so one unreadable subfolder adds 0 instead of ending the whole walk.
                size += f[i].isDirectory() ? CacheUtils.getDirectorySize(f[i]) : f[i].length();
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * 格式化字节单位
     * @param size 指定字节大小
     * @return 返回格式化单位（B,KB,MB,GB,TB）
     */
    public static String formatSize(double size) {
        String sizeStr;
        double kiloByte = (size / 1024);
        // Below 1024 bytes the raw double is printed without rounding, so 512 bytes gives
        // "512.0B".
        if (kiloByte < 1) {
            sizeStr = size + "B";
            return sizeStr;
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Each unit is the previous one divided by 1024, and the first value under 1 selects
            // the unit above it. For example, 5,242,880 bytes gives megaByte 5.0 and "5.00MB",
            // rounded half-up to two decimals.
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            sizeStr = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            return sizeStr;
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            sizeStr = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            return sizeStr;
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            sizeStr = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
            return sizeStr;
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        sizeStr = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        return sizeStr;
    }
}
