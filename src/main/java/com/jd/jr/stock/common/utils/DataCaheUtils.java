/*
 * Stores JSON strings as one-line files named by key plus ".jd" under folders in the app's files
 * directory, and reads them back. It can also test and clear those folders. Writes run on a new
 * background thread per call, so a read straight after a write may see the old content or no file.
 * Clearing deletes files recursively but keeps the directories.
 */
package com.jd.jr.stock.common.utils;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class DataCaheUtils {

    /**
     * The temp folder is nested inside this one, so clearing this folder also empties the temp
     * folder.
     */
    public final static String NET_HISTORYS = "/netHistorys";
    public final static String NET_TEMP_HISTORYS = "/netHistorys/temp";
    public static final String TAG = "DataCaheUtils";

    /**
     * 将json写入缓存目录下以key命名的文件
     *
     * @param cahePath
     * @param key
     * @param json
     */
    public static void addDataCahe(Context context, String cahePath,
                                   String key, String json) {
        if (context == null) {
            return;
        }
        String fileName = "";
        if (context instanceof Activity) {
            // 普通的localdataSource 要用全局
            fileName = context.getApplicationContext().getFilesDir().getPath();
        } else {
            fileName = context.getFilesDir().getPath();
        }
        File cacheSD = new File(fileName + cahePath);
        if (!cacheSD.exists()) {
            cacheSD.mkdirs();
        }

        final File file = new File(cacheSD, key + ".jd");
        // The write runs on a new background thread, so the method returns before the file exists
        // or is updated.
        new Thread(new Runnable() {

            @Override
            public void run() {
                FileWriter fw = null;
                BufferedWriter bw = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // Opening with append set to false overwrites any previous value for the key.
                    fw = new FileWriter(file, false);
                    bw = new BufferedWriter(fw);
                    // Strips CR, LF and tab so the JSON fits on one line, which readDataCahe reads
                    // with a single readLine(). Tabs inside JSON string values are lost as well.
                    bw.write(json.replaceAll("\r|\n|\t", ""));
                    bw.flush();
                    bw.close();
                    fw.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Returns "" for a null context and null when the file is missing or unreadable. Only the
     * first line is read, which is why the writer removes newlines.
     */
    public static String readDataCahe(Context context, String cahePath,
                                      String key) {
        if (context == null) {
            return "";
        }
        FileReader fr = null;
        String str = null;
        BufferedReader br = null;
        try {
            String fileName = "";
            if (context instanceof Activity) {
                // 普通的localdataSource 要用全局
                fileName = context.getApplicationContext().getFilesDir().getPath();
            } else {
                fileName = context.getFilesDir().getPath();
            }

            File cacheSD = new File(fileName + cahePath);
            if (!cacheSD.exists()) {
                cacheSD.mkdirs();
            }
            File file = new File(cacheSD, key + ".jd");

            if (file.exists()) {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                str = br.readLine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception ex) {
            }
        }
        return str;
    }

    /**
     * 根据文件类型判断是否有缓存
     *
     * @return
     */
    public static boolean hasCacheByDir(Context context, String cahePath) {
        // True when the folder has any entry, including subfolders. Once the temp folder exists,
        // the history folder therefore always reports a cache. A null context throws inside the
        // try and yields false.
        try {
            String fileName = context.getFilesDir().getPath();
            File cacheSD = new File(fileName + cahePath);
            if (!cacheSD.exists()) {
                cacheSD.mkdirs();
            }
            boolean hasCache = false;
            File[] list = cacheSD.listFiles();
            if (list != null) {
                if (list.length > 0) {
                    hasCache = true;
                }
            }
            return hasCache;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void clearAllHistory(Context context) {
        try {
            clearHistoryByDir(context, NET_HISTORYS, false);
        } catch (Exception ex) {
        }
    }

    public static void cleanTempHistory(Context context) {
        try {
            clearHistoryByDir(context, NET_TEMP_HISTORYS, false);
        } catch (Exception ex) {
        }
    }

    /**
     * Removes every file under the folder, and a missing folder is left alone.
     */
    public static void clearHistoryByDir(Context context, String cahePath,
                                         boolean isjj) {
        try {
            String fileName = context.getFilesDir().getPath();
            File cacheSD = new File(fileName + cahePath);
            if (cacheSD.exists()) {
                deleteDir(cacheSD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 递归删除目录下的文件，目录本身保留
    public static void deleteDir(File dir) {
        if (!dir.isDirectory()) {
            return;
        }

        String[] list = dir.list();
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.length; i++) {
            File f = new File(dir, list[i]);
            if (f.isDirectory()) {
                deleteDir(f);
            } else {
                // Delete failures are ignored, and subdirectories are emptied but not removed.
                f.delete();
            }
        }
    }

}
