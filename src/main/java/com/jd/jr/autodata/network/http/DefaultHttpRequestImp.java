/*
 * Sends analytics JSON posts. Both interface methods start a named worker thread that runs post,
 * which connects, writes the body and reads the whole answer. It then hands the parsed result to
 * the callback on that same thread. status lives outside the try, so a failure after the response
 * code was read still reports that code.
 */
package com.jd.jr.autodata.network.http;

import android.content.Context;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts on a thread of its own with HttpURLConnection; a 2xx answer whose body is JSON is a
 * success, anything else (no connection, other status, other body) a failure. When the setting
 * "stock.server" (a base URL such as http://127.0.0.1:PORT/) is given, requests go to that server
 * with the same path.
 */
public class DefaultHttpRequestImp implements IHttpRequest {

    /**
     * Milliseconds: the connect and each read may each wait up to 15 s before an IOException ends
     * the post.
     */
    static final int TIMEOUT = 15000;

    @Override
    public void sendPostRequest(Context context, String url, String body, IHttpResonseCallback callback) {
        // context is not used, and no extra headers are added.
        sendPostRequestWithHeader(context, url, body, null, callback);
    }

    @Override
    public void sendPostRequestWithHeader(Context context, final String url, final String body, final Header[] headers, final IHttpResonseCallback callback) {
        // Each call starts a new thread, so posts are not ordered and the callback never runs on
        // the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, body, headers, callback);
            }
        }, "QiDianHttp").start();
    }

    static void post(String url, String body, Header[] headers, IHttpResonseCallback callback) {
        HttpURLConnection connection = null;
        int status = 0;
        try {
            connection = (HttpURLConnection) new URL(logo.HttpClient.target(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Set before the custom headers, so a Content-Type among headers replaces it.
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (headers != null) {
                for (Header header : headers) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            status = connection.getResponseCode();
            // Statuses of 400 and up read the error stream, which can be null; read turns null
            // into an empty string.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = read(in);
            // An empty body gives null json, so a 204 with no content reports failure as (204,
            // null, null).
            JSONObject json = text.length() == 0 ? null : new JSONObject(text);
            if (callback != null) {
                if (status >= 200 && status < 300 && json != null) {
                    callback.onResponseSuccess(status, json);
                } else {
                    // For example, a 500 with a JSON error body arrives as (500, null, thatJson).
                    callback.onResponseFailed(status, null, json);
                }
            }
        } catch (IOException | JSONException e) {
            if (callback != null) {
                callback.onResponseFailed(status, e, null);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads in 4096-byte chunks until end of stream, closes the stream, and decodes the bytes as
     * UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
