/*
 * Supplies the hooks of the shared download task for a download done by one thread over the whole
 * file. Nothing is stored in or read back from the database, and the expected status is plain 200
 * rather than a partial-content reply. No extra request headers are given, and output starts at
 * byte zero.
 */
package com.jd.jr.autodata.download.core;

import com.jd.jr.autodata.download.DownloadInfo;
import com.jd.jr.autodata.download.db.ThreadInfo;
import com.jd.jr.autodata.download.defInterface.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 只用一个线程下载整个文件
 */
public class SingleDownloadTask extends DownloadTaskImpl {

    public SingleDownloadTask(DownloadInfo downloadInfo, ThreadInfo threadInfo, DownloadTask.OnDownloadListener onDownloadListener) {
        super(downloadInfo, threadInfo, onDownloadListener);
    }

    @Override
    protected void insertIntoDB(ThreadInfo threadInfo) {
        return;
    }

    @Override
    protected int getResponseCode() {
        return HttpURLConnection.HTTP_OK;
    }

    @Override
    protected void updateDB(ThreadInfo threadInfo) {
        return;
    }

    @Override
    protected Map<String,String> getHttpHeaders(ThreadInfo threadInfo) {
        // Null means no headers, such as a range header, are added for this task.
        return null;
    }

    /**
     * 获取随机访问文件
     * @param fileDir
     * @param fileName
     * @param fileLength
     * @return RandomAccessFile
     * @throws IOException
     */
    @Override
    protected RandomAccessFile getFile(File fileDir, String fileName,
                                       long fileLength) throws IOException {
        File file = new File(fileDir, fileName);
        // Mode "rwd" writes each content update to storage synchronously, and an existing file is
        // opened without being truncated.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
        // 从文件开头写入
        randomAccessFile.seek(0);
        return randomAccessFile;
    }

    @Override
    protected String getTag() {
        // Yields "SingleDownloadTask", or the subclass name if this class is extended.
        return getClass().getSimpleName();
    }
}
