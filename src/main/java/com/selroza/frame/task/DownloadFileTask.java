package com.selroza.frame.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.FileDownloadTask;

/**
 * The download of the selroza pages, under the names their tasks use (execTask / startTask,
 * cancelTask, onExecSuccess): the work is FileDownloadTask's (the file is saved under the type's
 * folder of the download root and its result handed to onExecSuccess).
 */
public class DownloadFileTask<T> extends FileDownloadTask<T> {

    public DownloadFileTask(Context context, boolean progressEnabled, String url, String type, String fileName) {
        super(context, progressEnabled, url, type, fileName);
    }

    public void execTask() {
        start();
    }

    public void startTask() {
        start();
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return cancelDownload(mayInterruptIfRunning);
    }

    @Override
    protected void onSuccess(T data) {
        onExecSuccess(data);
    }

    public void onExecSuccess(T data) {
    }
}
