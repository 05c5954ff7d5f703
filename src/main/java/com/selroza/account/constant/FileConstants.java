package com.selroza.account.constant;

import android.os.Environment;

import java.io.File;

/**
 * Where the account-opening pages keep their files.
 */
public class FileConstants {

    /** The witness video as recorded on the device. */
    public static final String VIDEO_FILE_PATH = new File(Environment.getExternalStorageDirectory(), "video_check.mp4").getPath();
}
