/*
 * Each post runs on the shared single-thread executor of ThreadPoolManager, so it waits behind any
 * earlier task submitted there. The worker thread sends the JSON, keeps the body only for a 200
 * answer and then posts the outcome to the main looper. The callback hears success exactly when a
 * body was read, otherwise failure with the HTTP code or -1.
 */
package com.fenrelin.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.fenrelin.sdk.request.FaceRequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The face SDK's requests: posts a JSON body on the SDK's thread pool and answers on the main thread,
 * the body of a 200 answer, else the HTTP code (-1 when the server could not be reached).
 */
public class LorasHttpUtil {
    private static LorasHttpUtil instance;

    /**
     * Lazy singleton; the lock keeps two first callers from making two instances.
     */
    public static synchronized LorasHttpUtil getInstance() {
        if (instance == null) {
            instance = new LorasHttpUtil();
        }
        return instance;
    }

    public void startHttpPostUsingJsonString(final String json, final String url, final FaceRequestCallback callback) {
        // Bound to the main looper rather than the caller's thread, so callbacks run on the main
        // thread even when the caller is a background thread.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolManager.getInstance().getSingleThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // Stays -1 unless the server answers; any exception also resets it to -1.
                int code = -1;
                String body = null;
                HttpURLConnection connection = null;
                OutputStream out = null;
                InputStream in = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Each limit is 15 s; a timeout throws and ends as code -1.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    out = connection.getOutputStream();
                    // A null json throws here inside the try, so it ends as a failure with -1
                    // rather than crashing the worker.
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    // Any other code, such as 404, leaves body null, and the caller gets 404
                    // through onFailInCurentThread.
                    if (code == 200) {
                        in = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        body = bytes.toString("UTF-8");
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // This also covers a 200 whose body failed to read, so that case reports -1,
                    // not 200.
                    code = -1;
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Final copies, because the anonymous Runnable below may only capture final
                // locals.
                final int retCode = code;
                final String result = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The test is on the body, not the code: a 200 with an empty body gives ""
                        // and still calls onSuccess.
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailInCurentThread(retCode, "网络不稳定");
                        }
                    }
                });
            }
        });
    }

    /**
     * Lets the finally block close whatever the try did not reach; a null stream is skipped and a
     * close error is swallowed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
