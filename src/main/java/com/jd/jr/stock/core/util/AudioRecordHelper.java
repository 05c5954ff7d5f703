package com.jd.jr.stock.core.util;

import android.os.Environment;

import java.io.File;

/**
 * Holds the file an audio recording is written to. Before M, PermissionUtils reads that file to
 * tell whether the microphone gave data.
 */
public class AudioRecordHelper {

    private static AudioRecordHelper instance;

    public static synchronized AudioRecordHelper getInstance() {
        if (instance == null) {
            instance = new AudioRecordHelper();
        }
        return instance;
    }

    public String getRecordFilePath() {
        return new File(Environment.getExternalStorageDirectory(), "record.amr").getAbsolutePath();
    }
}
