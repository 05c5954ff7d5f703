/*
 * Runs blocking HTTP calls through one shared OkHttp client with 10-second connect, read and write
 * timeouts, retry on connection failure, and the platform's default certificate and hostname
 * checks. execute builds an OkHttp Request from a JRequest, choosing a query string, form,
 * multipart or octet-stream body from its method string. It then sends the request on the calling
 * thread and copies status, headers, cookies and body into a JResponse. Exceptions and errors
 * inside execute are caught, so a failed call comes back as a JResponse whose isSuccess stays
 * false.
 */
package com.jd.jr.stock.frame.http.client;

import android.text.TextUtils;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.http.bean.JRequest;
import com.jd.jr.stock.frame.http.bean.JRequestFile;
import com.jd.jr.stock.frame.http.bean.JResponse;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.TaskUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    /**
     * OkHttp pools connections per client, so every request made here shares this instance's pool.
     */
    private OkHttpClient client;
    private static HttpClient instance;

    public HttpClient() {
        try {
            // The trust manager passed alongside the socket factory lets OkHttp check and clean
            // certificate chains; both come from the platform defaults.
            this.client = new OkHttpClient()
                    .newBuilder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .sslSocketFactory(createSslSocketFactory(), platformTrustManager())
                    .hostnameVerifier(new DefaultHostnameVerifier())
                    .build();
        } catch (Exception e) {
        }
    }

    private static SSLSocketFactory createSslSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // No custom trust managers: the platform's default certificate validation applies
        sslContext.init(null, null, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    /** The platform's default trust manager (the same validation the factory uses). */
    private static X509TrustManager platformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        // The default algorithm with a null KeyStore loads the system's installed CA certificates,
        // and the first X509TrustManager found is returned.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    /**
     * Creates the client on the first call and returns that same client afterwards.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * method is compared case-sensitively with get, post-form, post-multipart and post-bytes. Any
     * other string sets the URL but no body, so the request goes out as a GET.
     */
    public JResponse execute(JRequest request, String method) throws IOException {
        JResponse response = new JResponse();
        try {
            String url = request.getUrl();
            // This exception is caught below, so an empty URL yields a default JResponse.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("http url is not empty!");
            }
            if (LogUtils2.debug) {
                LogUtils2.d("-----Http请求-----", url);
                LogUtils2.d("-----Http请求-----", request.getBody());
            }
            Request.Builder requestBuilder = new Request.Builder();
            addHeaders(request.getHeader(), requestBuilder);
            if ("get".equals(method)) {
                if (TextUtils.isEmpty(request.getBody())) {
                    requestBuilder.url(url);
                } else {
                    // For example, /q with body a=1 becomes /q?a=1, while /q?x=2 becomes
                    // /q?x=2&a=1.
                    url += (url.indexOf("?") == -1 ? "?" : "&");
                    requestBuilder.url(url + request.getBody());
                }
            } else {
                RequestBody requestBody = null;
                requestBuilder.url(url);
                if ("post-form".equals(method)) {
                    if (LogUtils2.debug) {
                        LogUtils2.d("-----Http请求-----", request.getForm() + "");
                    }
                    requestBody = buildFormBody(request.getForm());
                } else if ("post-multipart".equals(method)) {
                    requestBody = buildMultipartBody(request.getForm(), request.getFormFile());
                } else if ("post-bytes".equals(method)) {
                    requestBody = buildBytesBody(request.bytes);
                }
                // An unknown method string leaves requestBody null, so no post is set and
                // Request.Builder keeps its default GET.
                if (requestBody != null)
                    requestBuilder.post(requestBody);
            }
            // The timer starts before the call, so the logged time covers both the network and the
            // body read.
            long start = System.currentTimeMillis();
            // Blocks the calling thread until the response headers arrive or a timeout fires.
            Response okResponse = this.client.newCall(requestBuilder.build()).execute();
            response.mUrl = url;
            response.mHeader = extractHeaders(okResponse);
            response.mCode = okResponse.code();
            response.isSuccess = okResponse.isSuccessful();
            response.message = okResponse.message();
            response.mCookies = extractCookies(okResponse);

            // Stream mode leaves the body unread and open for the caller to consume.
            if (request.isResultStream) {
                response.mContentLength = okResponse.body().contentLength();
                response.mBodyStream = okResponse.body().byteStream();
            } else {
                // string() reads the whole body into memory and closes it.
                response.mBodyString = okResponse.body().string();
                if (LogUtils2.debug) {
                    LogUtils2.d("-----Http请求-----", "response: " + response.mBodyString);
                    LogUtils2.d("-----Http请求-----", "http请求耗时：" + (System.currentTimeMillis() - start) + " ms 数据大小：" + response.mBodyString.getBytes().length + " bytes");
                }
            }
        } catch (Exception e) {
            // Any failure, including the empty-URL check, lands in one of these catches, and
            // execute still returns. Fields copied before the failure stay set, such as the status
            // when reading the body fails.
            if (AppConfig2.debug) {
                e.printStackTrace();
            }
        } catch (Error error) {
            if (AppConfig2.debug) {
                error.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Null values are sent as empty strings, and a null map gives an empty form; FormBody
     * URL-encodes names and values.
     */
    private RequestBody buildFormBody(Map<String, String> param) {
        FormBody.Builder builder = new FormBody.Builder();
        if (param != null) {
            for (String key : param.keySet()) {
                String value = param.get(key);
                if (value == null) {
                    value = "";
                }
                builder.add(key, value);
            }
        }
        return builder.build();
    }

    /**
     * Text fields come first, then one part per file entry, named by its param key rather than the
     * map key. A File is used only if it exists, otherwise non-empty bytes are sent; an entry with
     * neither is left out without error.
     */
    private RequestBody buildMultipartBody(Map<String, String> param, Map<String, JRequestFile> file) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (param != null && !param.isEmpty()) {
            for (String key : param.keySet()) {
                String value = param.get(key);
                if (value == null) {
                    value = "";
                }
                multipartBodyBuilder.addFormDataPart(key, value);
            }
        }

        for (String key : file.keySet()) {
            JRequestFile requestFile = file.get(key);
            if (requestFile.getFile() != null && requestFile.getFile().exists()) {
                multipartBodyBuilder.addFormDataPart(requestFile.getParamKey(), requestFile.getFileName(), RequestBody.create(MediaType.parse(requestFile.getMediaType()), requestFile.getFile()));
            } else if (requestFile.getByte() != null && requestFile.getByte().length > 0) {
                multipartBodyBuilder.addFormDataPart(requestFile.getParamKey(), requestFile.getFileName(), RequestBody.create(MediaType.parse(requestFile.getMediaType()), requestFile.getByte()));
            }
        }
        return multipartBodyBuilder.build();
    }

    /**
     * Sends the bytes as application/octet-stream.
     */
    private RequestBody buildBytesBody(byte[] bytes) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
    }

    /**
     * Headers with null or empty values are dropped, and Request.Builder.headers replaces the
     * builder's whole header set.
     */
    private void addHeaders(Map<String, String> header, Request.Builder builder) {
        if (!TaskUtils.isEmpty(header)) {
            Headers.Builder headerBuilder = new Headers.Builder();
            for (String key : header.keySet()) {
                String value = header.get(key);
                if (!TextUtils.isEmpty(value)) {
                    headerBuilder.add(key, value);
                }
            }
            builder.headers(headerBuilder.build());
        }
    }

    /**
     * Lists every Set-Cookie value; OkHttp returns an empty list when there are none.
     */
    private List<String> extractCookies(Response response) {
        return response.headers("Set-Cookie");
    }

    /**
     * Returns null for a response with no headers. For a repeated header name only the last value
     * is kept, since Headers.get returns the last one.
     */
    private Map<String, String> extractHeaders(Response response) {
        Headers headers = response.headers();
        Map<String, String> header = null;
        if (headers != null && headers.size() > 0) {
            header = new HashMap<>(headers.size());
            for (String name : headers.names()) {
                header.put(name, headers.get(name));
            }
        }
        return header;
    }

    /**
     * Delegates to the platform's default HTTPS hostname verifier, so standard hostname matching
     * applies.
     */
    private static class DefaultHostnameVerifier implements HostnameVerifier {
        private DefaultHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
