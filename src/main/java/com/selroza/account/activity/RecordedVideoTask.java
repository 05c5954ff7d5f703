/*
 * Reads the recorded video file fully into memory on a background thread and also stores the bytes
 * in holder[0], which it shares with the caller. Back on the main thread it passes them to
 * uploadVideo, or shows a toast on failure.
 */
package com.selroza.account.activity;

import android.os.AsyncTask;


import com.jd.jr.stock.frame.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Reads the recorded video into holder[0], then uploads it. */
class RecordedVideoTask extends AsyncTask<Void, Void, byte[]> {
    private final VideoCheckActivity activity;
    private final byte[][] holder;
    private final String path;

    RecordedVideoTask(VideoCheckActivity activity, byte[][] holder, String path) {
        this.activity = activity;
        this.holder = holder;
        this.path = path;
    }

    @Override
    protected byte[] doInBackground(Void... voids) {
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // One read may return fewer bytes than asked, so the loop continues until the buffer
            // is full or read returns no more bytes.
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; ) {
                read += n;
            }
            holder[0] = bytes;
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        // An empty file counts as a failure too, so a zero-length recording is never uploaded.
        if (bytes == null || bytes.length == 0) {
            ToastUtils.showToast(activity, "读取开户视频失败");
        } else {
            activity.uploadVideo(bytes);
        }
    }
}
