/*
 * Sends a string body as an HTTP POST to one of two fixed endpoints chosen by RequestType and
 * returns the response body as text. Each call stores the chosen endpoint in the url field, opens
 * an HttpURLConnection with connection reuse turned off, writes the body as UTF-8 and, on status
 * 200, reads the reply line by line. Errors are logged and swallowed rather than thrown, so
 * callers always get a string back. The url field keeps the last endpoint chosen and carries over
 * between calls on the same instance.
 */
package com.selroza.datacollector;

import com.jd.jr.stock.frame.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    String url = null;

    public String sendPost(String reqData, RequestType type) {
        if (PatchProxy.isSupport(new Object[]{reqData, type}, this, changeQuickRedirect, false, 85, new Class[]{String.class, RequestType.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{reqData, type}, this, changeQuickRedirect, false, 85, new Class[]{String.class, RequestType.class}, String.class);
        }
        if (type == RequestType.UPLOAD_INFO) {
            this.url = "https://collector.example/up/httpdns";
        } else if (type == RequestType.REQUEST_DEGRADE_INFO) {
            this.url = "https://collector.example/down/func";
        }
        LogUtils.d("HttpHandler", "sendPostHttp: reqData=" + reqData);
        StringBuilder builder = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(this.url).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("ET", "P");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("connection", "close");
            // This is a process-wide system property, so it affects later connections opened
            // anywhere in the process, not just this one.
            System.setProperty("http.keepAlive", "false");
            // The body must be fully written and the stream closed before getResponseCode, which
            // sends the request and waits for the status.
            OutputStreamWriter dos = new OutputStreamWriter(conn.getOutputStream(), "utf-8");
            dos.write(reqData);
            dos.flush();
            dos.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                while (true) {
                    // readLine drops line terminators, so a reply of "a\nb" is returned as "ab".
                    String readLine = reader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    builder.append(readLine);
                }
                in.close();
                reader.close();
                conn.disconnect();
            } else {
                LogUtils.e("HttpHandler", "http status code:" + conn.getResponseCode());
                conn.disconnect();
            }
        } catch (UnsupportedEncodingException e1) {
            LogUtils.e("HttpHandler", "sendHttpRequest UnsupportedEncodingException:" + e1.getMessage());
            e1.printStackTrace();
        } catch (ProtocolException e2) {
            LogUtils.e("HttpHandler", "sendHttpRequest ProtocolException:" + e2.getMessage());
            e2.printStackTrace();
        } catch (MalformedURLException e3) {
            LogUtils.e("HttpHandler", "sendHttpRequest MalformedURLException:" + e3.getMessage());
            e3.printStackTrace();
        } catch (IOException e4) {
            LogUtils.e("HttpHandler", "sendHttpRequest IOException:" + e4.getMessage());
            e4.printStackTrace();
        } finally {
            // Runs on every path, so the connection is released even after an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (builder != null) {
            LogUtils.d("HttpHandler", "sendHttpRequest receiveData:" + builder);
            // After a non-200 status or a caught exception this is the empty string, or whatever
            // lines were read before the failure.
            return builder.toString();
        }
        return null;
    }

    enum RequestType {
        UPLOAD_INFO,
        REQUEST_DEGRADE_INFO;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
