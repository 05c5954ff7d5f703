/*
 * Resolves a per-app storage directory and creates, checks, writes and clears files beneath it.
 * getPath prefers the app's external files subdirectory when more than 5 MB is free and otherwise
 * uses a subdirectory of internal storage. It creates that directory and returns its absolute path
 * with a trailing slash, or an empty string when no application context is set. createSDDir,
 * createSDFile, isFileExist and saveFile all start from getPath, build path + module + "/" + name,
 * and treat an empty path as failure. saveFile chains directory creation, file creation and a
 * buffered copy, while saveFileByFullPath copies into a caller-given directory without those
 * steps.
 */
package com.jd.jr.stock.common.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.jd.jr.stock.common.manager.StockWebManger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * description: 文件处理工具类
 **/
public class FileUtils {

    /*
     * 判断外部存储可用空间是否大于5MB
     * */
    public static boolean isExternalMemoryAvailable() {
        long unit = 1024;
        // The size is measured in KB, so 5 * 1024 = 5120 KB is the 5 MB threshold.
        return FileUtils.getAvailableExternalMemorySize() > 5 * unit;
    }

    /*
     * 获取外部存储可用空间大小（KB）
     *
     * */
    public static long getAvailableExternalMemorySize() {
        long availableExternalMemorySize = 0L;
        long unit = 1024;
        // Enters when a context exists and storage is mounted or primary external storage is
        // not removable. Otherwise 0 is returned, which makes isExternalMemoryAvailable false.
        if (StockWebManger.getApplicationContext() != null && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
            // getExternalFilesDir can return null when shared storage is not ready; that case
            // returns 0 instead of reaching StatFs.
            File externalFilesDir = StockWebManger.getApplicationContext().getExternalFilesDir("jdstock");
            if (externalFilesDir == null) {
                return availableExternalMemorySize;
            }
            StatFs statFs = new StatFs(externalFilesDir.getPath());
            // From API 18 the byte count is read directly, while older releases multiply block
            // size by free blocks. Example: 4096-byte blocks with 2560 free give 10485760 bytes, /
            // 1024 = 10240 KB, which passes the 5120 KB test.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableExternalMemorySize = statFs.getAvailableBytes() / unit;
            } else {
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                availableExternalMemorySize = blockSize * availableBlocks / unit;
            }
        }

        return availableExternalMemorySize;
    }

    /**
     * 获取文件存储路径
     */
    public static String getPath() {
        String path = "";
        if (StockWebManger.getApplicationContext() == null) {
            return path;
        }
        File file = null;
        // The external call can still return null, and the null check below then leaves path
        // empty.
        if (FileUtils.isExternalMemoryAvailable()) {
            file = StockWebManger.getApplicationContext().getExternalFilesDir("jdstock");
        } else {
            file = new File(StockWebManger.getApplicationContext().getFilesDir() + File.separator + "jdstock");
        }
        if (file != null) {
            // Missing directories, including parents, are created before the path is handed out.
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            // The trailing slash lets callers append a module name directly, as the methods below
            // do.
            path = file.getAbsolutePath() + "/";
        }
        return path;
    }

    /**
     * 在SD卡上创建文件，文件已存在或创建失败时返回null
     *
     * @throws IOException
     */
    public static File createSDFile(String developModelName, String fileName) throws IOException {
        File file = null;
        String path = getPath();
        if (!TextUtils.isEmpty(path)) {
            // With module "img" and name "a.png" the target is the base path followed by
            // img/a.png.
            File newFile = new File(path + developModelName + "/" + fileName);
            // An existing file is left untouched and gives null, so by the return value alone a
            // caller cannot tell it apart from a creation failure.
            if (newFile != null && !newFile.exists()) {
                File parentFile = newFile.getParentFile();
                // createDir returns null when mkdirs fails, and TextUtils.isEmpty(null) is true,
                // so a parent that cannot be made skips createNewFile. An IOException from
                // createNewFile propagates to the caller.
                if (parentFile != null && !TextUtils.isEmpty(createDir(parentFile))) {
                    boolean isSuccess = newFile.createNewFile();
                    if (isSuccess) {
                        file = newFile;
                    }
                }
            }
        }
        return file;
    }

    public static String createDir(File dir) {
        // An existing path returns its absolute path without checking that it is a directory; null
        // comes back only when mkdirs reports failure.
        if (!dir.exists()) {
            boolean isSuccess = dir.mkdirs();
            if (!isSuccess) {
                return null;
            }
        }
        return dir.getAbsolutePath();
    }

    /**
     * 在SD卡上创建文件目录
     */
    public static File createSDDir(String developModelName) {
        File dir = null;
        String path = getPath();
        if (!TextUtils.isEmpty(path)) {
            dir = new File(path + developModelName);
            if (!dir.exists()) {
                // mkdir creates only the last level and its result is ignored, so the returned
                // File may not exist. null is returned only when getPath is empty.
                dir.mkdir();
            }
        }
        return dir;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String developModelName, String filename) {
        boolean isFileExit = false;
        String path = getPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path + developModelName + "/" + filename);
            isFileExit = file.exists();
        }
        return isFileExit;
    }


    /**
     * 保存文件
     *
     * @param developModelName 目标路径
     * @return 文件名
     */
    public static String saveFile(String developModelName, String fileName, InputStream input) {
        // fileName is returned for a saved or an existing file; a failed copy is deleted and gives
        // null.
        String result = fileName;
        OutputStream output = null;
        File file = null;
        try {
            // The returned directory is not used; createSDFile creates the parent itself through
            // createDir.
            FileUtils.createSDDir(developModelName);
            file = createSDFile(developModelName, fileName);
            if (file != null) {
                output = new FileOutputStream(file);
            } else {
                // A null file also arises when getPath is empty or the parent cannot be created,
                // and these cases likewise return fileName without writing.
                return result;
            }
            byte buffer[] = new byte[2048];
            int ret = 0;

            // read returns -1 at end of stream, and writing only ret bytes keeps the last, partly
            // filled buffer from adding stale data. The input stream is never closed here, so its
            // caller owns it.
            while ((ret = input.read(buffer)) != -1) {
                output.write(buffer, 0, ret);
            }
            output.flush();

        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                // Removing the partial file matters because createSDFile returns null for an
                // existing file, which would make a retry skip the copy and report success.
                file.delete();
            }
            result = null;
        } finally {
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Unlike saveFile, this neither creates rootDir nor skips an existing file. FileOutputStream
     * truncates and overwrites it, and on an IOException the name is still returned with whatever
     * was written left in place.
     */
    public static String saveFileByFullPath(File rootDir, String fileName, InputStream input) {
        String result = fileName;
        OutputStream output = null;
        try {
            File file = new File(rootDir, fileName);
            if (file != null) {
                output = new FileOutputStream(file);
            } else {
                return result;
            }
            byte buffer[] = new byte[2048];
            int ret = 0;

            while ((ret = input.read(buffer)) != -1) {
                output.write(buffer, 0, ret);
            }
            output.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 递归删除文件（目录本身保留）
     *
     * @param file 要删除的根目录
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Recursion removes files at every depth but keeps every directory, including nested
            // ones.
            for (File f : files) {
                delete(f);
            }
        } else {
            file.delete();
        }
    }
}
