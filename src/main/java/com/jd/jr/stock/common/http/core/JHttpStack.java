/*
 * Sends one JRequest synchronously through an OkHttpClient and copies the outcome into a
 * JResponse. execHttp attaches headers, picks a body builder by the method string, runs the call
 * on the calling thread, then fills status, headers and cookies, and either reads the body as a
 * string or hands back its open stream. Exceptions are folded into the returned response, so
 * callers check isSuccess and message.
 */
package com.jd.jr.stock.common.http.core;

import android.text.TextUtils;

import com.jd.jr.stock.common.http.bean.JRequest;
import com.jd.jr.stock.common.http.bean.JRequestFile;
import com.jd.jr.stock.common.http.bean.JResponse;
import com.jd.jr.stock.common.utils.HttpUtils;
import com.jd.jr.stock.common.utils.LogUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JHttpStack {

    public static final String LOG_HTTP_TAG= "-----Http请求-----";

    private OkHttpClient okHttpClient;

    private static JHttpStack httpInstance;

    /**
     * Read, connect and write timeouts each use JHttpConstants.TIMEOUT seconds, and OkHttp retries
     * failed connections.
     */
    public JHttpStack() {
        try {
            // 使用系统默认的证书与主机名校验
            okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .readTimeout(JHttpConstants.TIMEOUT, TimeUnit.SECONDS).connectTimeout(JHttpConstants.TIMEOUT, TimeUnit.SECONDS).writeTimeout(JHttpConstants.TIMEOUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        } catch (Exception e) {

        }
    }

    public static JHttpStack getInstance() {
        if (httpInstance == null) {
            httpInstance = new JHttpStack();
        }
        return httpInstance;
    }

    /**
     * Never throws IOException, despite the signature: every Exception is caught, logged and
     * recorded in the response, which is returned with whatever was filled in. Errors propagate.
     * The method should be one of the JHttpConstants strings.
     */
    public JResponse execHttp(JRequest request, String method) throws IOException {
        // Created before the try so the catch can still return it with isSuccess false and the
        // exception text.
        JResponse response = new JResponse();
        try {
            String url = request.getUrl();
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("http url is not empty!");
            }
            LogUtils.i(LOG_HTTP_TAG, url);
            LogUtils.i(LOG_HTTP_TAG, request.getBody());

            Request.Builder builder = new Request.Builder();
            setHeaderValues(request.getHeader(), builder);
            // Matches JHttpConstants.HTTP_GET; for GET the body string is appended as an already
            // encoded query string.
            if ("get".equals(method)) {
                if (TextUtils.isEmpty(request.getBody())) {
                    builder.url(url);
                } else {
                    // Adds '?' when the URL has no query yet and '&' otherwise, so body "x=1"
                    // gives "...?x=1" or "...&x=1"; response.mUrl records the url with that
                    // separator but without the body.
                    url += (url.indexOf("?") == -1) ? "?" : "&";
                    builder.url(url + request.getBody());
                }

            } else {
                //get请求是拼接在url上
                builder.url(url);
                // Stays null for an unrecognized method string; then no post is set and the
                // request keeps Request.Builder's default GET.
                RequestBody bodyRequest = null;
                if ("post-json".equals(method)) {
                    //json类型请求方式
                    bodyRequest = postRequestBodyByJson(request.getBody());
                } else if ("post-form".equals(method)) {
                    LogUtils.i(LOG_HTTP_TAG, ""+request.getForm());
                    //表单形式上传
                    bodyRequest = postRequestBodyByForm(request.getForm());
                } else if ("post-multipart".equals(method)) {
                    //文件混合上传
                    bodyRequest = postResponseBodyByMultipart(request.getForm(), request.getFormFile());
                } else if ("post-bytes".equals(method)) {
                    //字节流上传
                    bodyRequest = postResponseBodyByByte(request.getBytes());
                }
                if (bodyRequest != null) {
                    builder.post(bodyRequest);
                }

            }
            long requestTime = new Date().getTime();
            //创建http请求
            Response okResponse = okHttpClient.newCall(builder.build()).execute();

            response.mUrl = url;

            // Header
            response.mHeader = getHeaderMap(okResponse);

            // 请求返回code
            response.mCode = okResponse.code();
            // True only for statuses 200 to 299; other statuses still fill code, message and body.
            response.isSuccess = okResponse.isSuccessful();
            // 返回错误提示
            response.message = okResponse.message();
            // Cookie
            response.mCookies = getCookie(okResponse);

            // In stream mode the body stays open for the caller to read and close; the length is
            // -1 when the server does not announce it.
            if (request.isResultStream) {
                response.mContentLength = okResponse.body().contentLength();
                response.mBodyStream = okResponse.body().byteStream();
            } else {
                response.mBodyString = okResponse.body().string();
                LogUtils.i(LOG_HTTP_TAG,"response: " + response.mBodyString);
                long responseTime = new Date().getTime();
                // Duration covers the call plus reading the body; size re-encodes the string in
                // the platform default charset.
                LogUtils.i(LOG_HTTP_TAG, "http请求耗时：" + (responseTime - requestTime) + " ms 数据大小："+response.mBodyString.getBytes().length + " bytes");
            }
        } catch (Exception e) {
            // Reached by the empty-URL IllegalArgumentException, IOExceptions from the call and
            // body-builder failures; fields already filled are kept.
            LogUtils.i(LOG_HTTP_TAG, "http请求异常：" + e);
            response.isSuccess = false;
            response.message = e.toString();
        } catch (Error e) {
            throw e;
        }
        return response;

    }

    private RequestBody postRequestBodyByJson(String body) {
        return RequestBody.create(MediaType.parse(JHttpConstants.JSON_CHARSET), body);
    }

    private RequestBody postRequestBodyByForm(Map<String, String> formMap) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // A null form map throws here and execHttp reports it as a failed response.
        for (String key : formMap.keySet()) {
            String v = formMap.get(key);
            // A key mapped to null is sent as an empty field, "k=", rather than dropped.
            if (v == null) {
                v = "";
            }
            formBuilder.add(key, v);
        }
        return formBuilder.build();
    }

    private RequestBody postResponseBodyByMultipart(Map<String, String> formMap, Map<String, JRequestFile> fileMap) {
        RequestBody fileBody;
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Text fields are optional here; null values become empty strings.
        if (formMap != null && !formMap.isEmpty()) {
            for (String key : formMap.keySet()) {
                String v = formMap.get(key);
                if (v == null) {
                    v = "";
                }
                multipartBuilder.addFormDataPart(key, v);
            }
        }

        // The map key is ignored; each part takes its name from the bean's param key and file
        // name.
        for (String key : fileMap.keySet()) {
            JRequestFile bean = fileMap.get(key);
            // An existing File wins over bytes; a bean with a missing file and null or empty bytes
            // is skipped without error.
            if (bean.getFile() != null && bean.getFile().exists()) {
                fileBody = RequestBody.create(MediaType.parse(bean.getMediaType()), bean.getFile());
                multipartBuilder.addFormDataPart(bean.getParamKey(), bean.getFileName(), fileBody);
            } else if (bean.getByte() != null && bean.getByte().length > 0) {
                fileBody = RequestBody.create(MediaType.parse(bean.getMediaType()), bean.getByte());
                multipartBuilder.addFormDataPart(bean.getParamKey(), bean.getFileName(), fileBody);
            }

        }
        return multipartBuilder.build();
    }

    private RequestBody postResponseBodyByByte(byte[] bytes) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
    }

    /**
     * Copies only non-empty values; builder.headers replaces the builder's whole header set, and
     * nothing is set when HttpUtils reports the map empty.
     */
    private void setHeaderValues(Map<String, String> header, Request.Builder builder) {
        if (!HttpUtils.isEmptyMap(header)) {
            Headers.Builder requestHeaders = new Headers.Builder();
            for (String key : header.keySet()) {
                String v = header.get(key);
                if (!TextUtils.isEmpty(v)) {
                    requestHeaders.add(key, v);
                }
            }
            builder.headers(requestHeaders.build());
        }
    }


    private List<String> getCookie(Response response) {
        // Every Set-Cookie value in order; an empty list when there are none.
        return response.headers(JHttpConstants.SET_COOKIE);
    }

    /**
     * Null when the response has no headers; a name sent several times keeps only its last value,
     * as Headers.get returns.
     */
    private Map<String, String> getHeaderMap(Response response) {
        Map<String, String> headerMap = null;
        Headers headers = response.headers();
        if (headers != null && headers.size() > 0) {
            headerMap = new HashMap<>(headers.size());
            Set<String> names = headers.names();
            for (String name : names) {
                String value = headers.get(name);
                headerMap.put(name, value);
            }

        }
        return headerMap;
    }
}
