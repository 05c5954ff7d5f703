package logo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP of the security plug-ins (HttpURLConnection, on the caller's thread). When the setting
 * "stock.server" (a base URL) is given, requests go to that server with the same path.
 */
public class HttpClient {

    static final int TIMEOUT = 15000;

    /**
     * Told how far a download is (percent) and when it is done.
     */
    public abstract static class ProgressListener {
        public abstract void onProgress(int progress);

        public abstract void onComplete();
    }

    /**
     * A running download, which can be cancelled.
     */
    public static class DownloadTask2 {
        private volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    /** The same path and query on the server that the setting "stock.server" (a base URL) names, when it is given. */
    public static String target(String url) {
        String server = System.getProperty("stock.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        return (server.endsWith("/") ? server : server + "/") + (pathStart < 0 ? "" : url.substring(pathStart + 1));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts data (JSON text) and returns the answer's text; a status other than 2xx throws.
     */
    public static String request(String url, String data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write((data == null ? "" : data).getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("status " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body, -1, null, null);
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static String post(String url, String data) throws IOException {
        return request(url, data);
    }

    /**
     * Downloads url into file; stops early when the task is cancelled.
     */
    public static void download(String url, File file, ProgressListener listener, DownloadTask2 task) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("status " + status + " from " + url);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                copy(connection.getInputStream(), out, connection.getContentLength(), listener, task);
            } finally {
                out.close();
            }
            if (listener != null && (task == null || !task.isCancelled())) {
                listener.onComplete();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out, int length, ProgressListener listener, DownloadTask2 task) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                if (task != null && task.isCancelled()) {
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                if (listener != null && length > 0) {
                    listener.onProgress((int) (done * 100 / length));
                }
            }
        } finally {
            in.close();
        }
    }
}
