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

import okhttp3.p;
import okhttp3.r;
import okhttp3.t;
import okhttp3.u;
import okhttp3.v;
import okhttp3.x;
import okhttp3.y;
import okhttp3.z;

/**
 * Turns a JRequest into a JResponse using one client built in the constructor.
 */
public class JHttpStack {

    public static final String LOG_HTTP_TAG= "-----Http请求-----";

    private v okHttpClient;

    private static JHttpStack httpInstance;

    /**
     * If building the client throws, okHttpClient stays null and execHttp then returns an unfilled
     * response.
     */
    public JHttpStack() {
        try {
            // 使用系统默认的证书与主机名校验
            okHttpClient = new v()
                    .x()
                    .b(JHttpConstants.TIMEOUT, TimeUnit.SECONDS).a(JHttpConstants.TIMEOUT, TimeUnit.SECONDS).c(JHttpConstants.TIMEOUT, TimeUnit.SECONDS)
                    .a(true)
                    .a();
        } catch (Exception e) {

        }
    }

    /**
     * Creates the instance on the first call and reuses it afterwards.
     */
    public static JHttpStack getInstance() {
        if (httpInstance == null) {
            httpInstance = new JHttpStack();
        }
        return httpInstance;
    }

    /**
     * Never throws, despite the signature: every Exception and Error is caught and the finally
     * block returns whatever was filled in. The method should be one of the JHttpConstants
     * strings.
     */
    public JResponse execHttp(JRequest request, String method) throws IOException {
        JResponse response = new JResponse();
        try {
            String url = request.getUrl();
            // The exception is caught below, so an empty url yields an unfilled response.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("http url is not empty!");
            }
            LogUtils.i(LOG_HTTP_TAG, url);
            LogUtils.i(LOG_HTTP_TAG, request.getBody());

            x.a_2 builder = new x.a_2();
            setHeaderValues(request.getHeader(), builder);
            // For get, the body is treated as an already encoded query string.
            if ("get".equals(method)) {
                if (TextUtils.isEmpty(request.getBody())) {
                    builder.a(url);
                } else {
                    // Picks the separator by whether a query already exists, e.g. a/b plus x=1
                    // gives a/b?x=1, and a/b?k=2 plus x=1 gives a/b?k=2&x=1.
                    url += (url.indexOf("?") == -1) ? "?" : "&";
                    builder.a(url + request.getBody());
                }

            } else {
                //get请求是拼接在url上
                builder.a(url);
                y bodyRequest = null;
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
                // An unrecognised method leaves bodyRequest null, so no body is attached.
                if (bodyRequest != null) {
                    builder.a(bodyRequest);
                }

            }
            // The start time is only used by the duration log in string mode.
            long requestTime = new Date().getTime();
            //创建http请求
            z okResponse = okHttpClient.a(builder.a()).a();

            // For get this url already includes the appended query.
            response.mUrl = url;

            // Header
            response.mHeader = getHeaderMap(okResponse);

            // 请求返回code
            response.mCode = okResponse.c();
            response.isSuccess = okResponse.d();
            // 返回错误提示
            response.message = okResponse.e();
            // Cookie
            response.mCookies = getCookie(okResponse);

            // In stream mode the body is left unread and the caller owns mBodyStream.
            if (request.isResultStream) {
                response.mContentLength = okResponse.h().b();
                response.mBodyStream = okResponse.h().c();
            } else {
                // String mode reads the whole body into memory before returning.
                response.mBodyString = okResponse.h().f();
                LogUtils.i(LOG_HTTP_TAG,"response: " + response.mBodyString);
                long responseTime = new Date().getTime();
                // The size is counted in the platform default charset, so it can differ from the
                // bytes received.
                LogUtils.i(LOG_HTTP_TAG, "http请求耗时：" + (responseTime - requestTime) + " ms 数据大小："+response.mBodyString.getBytes().length + " bytes");
            }
        } catch (Exception e) {

        } catch (Error e) {

        } finally {
            return response;
        }

    }

    private y postRequestBodyByJson(String body) {
        y requestBody = y.a(t.a(JHttpConstants.JSON_CHARSET), body);
        return requestBody;
    }

    private y postRequestBodyByForm(Map<String, String> formMap) {
        p.a_2 formBuilder = new p.a_2();
        for (String key : formMap.keySet()) {
            String v = formMap.get(key);
            // Null values are sent as empty strings rather than dropped.
            if (v == null) {
                v = "";
            }
            formBuilder.a(key, v);
        }
        p requestBody = formBuilder.a();
        return requestBody;
    }

    private y postResponseBodyByMultipart(Map<String, String> formMap, Map<String, JRequestFile> fileMap) {
        y fileBody;
        u.a_2 multipartBuilder = new u.a_2().a(u.e);

        // Text fields are optional here; a null or empty form map adds none.
        if (formMap != null && !formMap.isEmpty()) {
            for (String key : formMap.keySet()) {
                String v = formMap.get(key);
                if (v == null) {
                    v = "";
                }
                multipartBuilder.a(key, v);
            }
        }

        // The map key is not used; each part takes its name from the bean's paramKey.
        for (String key : fileMap.keySet()) {
            JRequestFile bean = fileMap.get(key);
            // An existing file wins over bytes. A missing file falls back to bytes, and a part
            // with neither is skipped silently.
            if (bean.getFile() != null && bean.getFile().exists()) {
                fileBody = y.a(t.a(bean.getMediaType()), bean.getFile());
                multipartBuilder.a(bean.getParamKey(), bean.getFileName(), fileBody);
            } else if (bean.getByte() != null && bean.getByte().length > 0) {
                fileBody = y.a(t.a(bean.getMediaType()), bean.getByte());
                multipartBuilder.a(bean.getParamKey(), bean.getFileName(), fileBody);
            }

        }
        return multipartBuilder.a();
    }

    private y postResponseBodyByByte(byte[] bytes) {
        y requestBody = y.a(t.a("application/octet-stream"), bytes);
        return requestBody;
    }

    /**
     * Null or empty values are dropped. When HttpUtils.isEmptyMap reports the map empty, no
     * headers are set.
     */
    private void setHeaderValues(Map<String, String> header, x.a_2 builder) {
        if (!HttpUtils.isEmptyMap(header)) {
            r.a_2 requestHeaders = new r.a_2();
            for (String key : header.keySet()) {
                String v = header.get(key);
                if (!TextUtils.isEmpty(v)) {
                    requestHeaders.a(key, v);
                }
            }
            builder.a(requestHeaders.a());
        }
    }


    private List<String> getCookie(z response) {
        return response.a(JHttpConstants.SET_COOKIE);
    }

    /**
     * Returns null instead of an empty map when there are no headers. Each name is stored once
     * with a single value.
     */
    private Map<String, String> getHeaderMap(z response) {
        Map<String, String> headerMap = null;
        r headers = response.g();
        if (headers != null && headers.a() > 0) {
            headerMap = new HashMap<>(headers.a());
            Set<String> names = headers.b();
            for (String name : names) {
                String value = headers.a(name);
                headerMap.put(name, value);
            }

        }
        return headerMap;
    }
}
