/*
 * OkHttp interceptor that rebuilds each outgoing request through RequestBuilder before passing it
 * on. RequestBuilder adds common parameters and a signature and can encrypt them. intercept first
 * decides whether to use the security channel, then rebuilds the request and stores it in a field.
 * It then reports the URL and path to the optional RequestCallback and proceeds with the chain.
 * getRequestPath reads that stored request, so it reflects the last intercepted one.
 */
package com.jd.jr.stock.frame.network.intercept;

import android.content.Context;

import com.jd.jr.stock.frame.network.callback.RequestCallback;
import com.jd.jr.stock.frame.network.request.RequestBuilder;
import com.jd.jr.stock.frame.network.security.SecurityChannelConfig;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：通用请求拦截类,拦截回调处理如下
 * 1、加入通用参数：userid，appname等
 * 2、加签
 * 3、回调请求地址和路径
 */

public class RequestInterceptor implements Interceptor {

    private RequestCallback listener;
    /**
     * Held weakly; if the context is gone, RequestBuilder receives null and skips the device
     * parameters.
     */
    private WeakReference<Context> contextRef;
    private String method;
    private Map extraParams;
    /**
     * -1 defers to the global switch, 1 forces the security channel on, and any other value forces
     * it off; on a test server the channel is always off regardless of this value.
     */
    private int securityMode = -1; //是否使用安全通道
    private Request request;

    public void setSecurityMode(int securityMode) {
        this.securityMode = securityMode;
    }

    public RequestInterceptor(Context context, RequestCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    public void setParams(String method, Map params) {
        this.method = method;
        this.extraParams = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        request = chain.request();

        //切换安全通道
        boolean useSecurityChannel = false;
        if (UserPrefs.isTestServer(AppContextUtils.getAppContext())) {
            //为true时（测试服）以不加密的方式请求接口
            useSecurityChannel = false;
        } else {
            if (-1 == securityMode) {
                //根据全局开关确定是否使用安全通道
                useSecurityChannel = SecurityChannelConfig.isSecurityChannelEnabled(AppContextUtils.getAppContext());
            } else if (1 == securityMode) {
                useSecurityChannel = true;
            } else {
                useSecurityChannel = false;
            }
        }
        //未指定请求方式时使用原请求的方式
        request = new RequestBuilder(contextRef.get(), StringUtils.isEmpty(method) ? request.method() : method,
                extraParams).buildRequest(request, useSecurityChannel);
        // The listener sees the rebuilt request, so the reported URL already includes the added
        // parameters or encryptMessage.
        if (null != listener) {
            listener.onResponseBody(request.url().toString());
            listener.onRequestPath(getRequestPath());
        }
        return chain.proceed(request);
    }

    /**
     * 取出请求URL中host之后、参数之前的路径，以"_"连接
     *
     * @return requestPath
     */
    public String getRequestPath() {
        String requestPath = "";
        try {
            if (null != request && null != request.url()) {
                // Example: with host h and a URL ending in /api/v1/quote?code=1, the split leaves
                // "/api/v1/quote?code=1", and the text between the first slash and "?" becomes
                // api_v1_quote; any exception yields an empty path.
                String urlTemp = request.url().toString().split(request.url().host())[1];
                requestPath = urlTemp.substring(urlTemp.indexOf("/") + 1, urlTemp.contains("?") ? urlTemp.indexOf("?") : urlTemp.length()).replace("/", "_");
            } else {
                requestPath = "";
            }
        } catch (Exception e) {
            requestPath = "";
        }
        return requestPath;
    }
}
