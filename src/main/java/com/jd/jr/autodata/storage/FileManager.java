package com.jd.jr.autodata.storage;

import android.content.Context;

import java.io.File;

/**
 * The analytics' folders under the app's files: records waiting to be sent, what was sent, and
 * the raw text of what was sent.
 */
public class FileManager {

    private static String dir(Context context, String name) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "qidian" + File.separator + name;
    }

    public static String getDateFileDir(Context context) {
        return dir(context, "temp");
    }

    public static String getDateSuccessOriginalDir(Context context) {
        return dir(context, "log");
    }

    public static String getDateSuccessSendDir(Context context) {
        return dir(context, "local");
    }
}
