/*
 * Checks connectivity and empty collections, and starts AsyncTasks either on the shared thread
 * pool, so they can run in parallel, or through plain execute.
 */
package com.jd.jr.stock.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * description: 网络处理工具类
 **/
public class HttpUtils {
    public static final String TAG = HttpUtils.class.getSimpleName();
    /**
     * 判断有没网络
     *
     * @param context 上下文信息
     * @return 有网络返回true 没有网络返回false
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // Any failure looking up the service or the network info counts as offline.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A network that is still connecting already counts as available.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 是否是空的Map
     *
     * @return 为null或没有元素时返回true
     */
    public static boolean isEmptyMap(Map res) {
        if (res == null || res.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyList(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 针对于AsyncTask的多线程并发问题，采用THREAD-POOL方式
     */
    public static <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT)
            throw new UnsupportedOperationException(
                    "This class can only be used on API 4 and newer.");
        // Exceptions and Errors from starting the task, such as executing the same task twice, are
        // swallowed, so the caller gets no signal that it did not start. The API-level throw above
        // sits outside this try and does reach the caller.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(params);
            } else {
                task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        } catch (Exception e) {

        } catch (Error err) {

        }
    }

    /**
     * 串行的执行任务
     */
    public static <T> void executeSerial(AsyncTask<T, ?, ?> task, T... params) {
        // From Honeycomb on, plain execute runs tasks one at a time on the default serial
        // executor.
        task.execute(params);
    }

    public static final String stringFromBytes(byte[] data)
            throws IOException {
        // Bytes are always decoded as UTF-8.
        return new String(data, Charset.forName("utf-8"));
    }
}
