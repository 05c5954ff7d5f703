/*
 * Drives the UI and cache side of one RequestBuilder's calls and holds the screen context only
 * weakly. Before a call goes out, loadWithCache may post cached JSON to the callback, and
 * fetchFromNetwork then shows a loading dialog. Network results pass through onNext2, which checks
 * the business code and either delivers the result or reports a failure. onError2 reports
 * transport errors by broadcast and ends with onComplete2, which dismisses the dialog, fires the
 * callback's onStart and clears the callback. Most methods return early when isAttached is false,
 * so nothing reaches a screen that is gone.
 */
package com.jd.jr.stock.frame.network.observer;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.device.DnsHelper;
import com.jd.jr.stock.frame.http.CacheManager;
import com.jd.jr.stock.frame.http.HttpConfig;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.FileCacheUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.DismissableDialog;
import com.jd.jr.stock.frame.widget.EmptyView2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * desc: 网络请求事件订阅处理类
 */
public class RequestObserver {
    /**
     * Held weakly so a pending request does not keep the screen alive. Most uses are guarded by
     * isAttached.
     */
    private WeakReference<Context> contextRef;
    /**
     * Cleared by onComplete2, so later results or errors reach no callback until
     * setResponseCallback runs again.
     */
    private ResponseCallback responseCallback;
    private String requestUrl;
    private DismissableDialog dialog;
    protected EmptyView2 loadingView;
    
    private boolean showLoading = false;//默认loading不显示
    protected boolean silent;//是否显示占位图和dialog
    private boolean retryOnError = false;
    private HttpConfig.RequestListener errorReporter;//错误上报处理服务

    private long requestStartTime = 0;//请求开始时间
    /**
     * True once a cached result has been posted for the current call. It suppresses failure
     * callbacks and error views in reportError, and in mode 2 it also drops network results in
     * onNext2.
     */
    private boolean fromCache = false;
    private boolean cacheEnabled = false;//控制是否使用缓存：true:加载缓存 false:不缓存
    private int networkMode = 0;//网络模型 0:有缓存时先使用缓存再请求网络 1:有网络时直接请求网络 2:已使用缓存时忽略网络返回结果
    private boolean useTempCache = false;//是否使用临时缓存目录
    private long cacheDuration = 0L;//缓存有效期
    private UiHandler handler;

    public RequestObserver(Context context) {
        contextRef = new WeakReference<>(context);
        // The reporter is captured once, here, so a listener set on HttpConfig later is not used
        // by this observer.
        errorReporter = HttpConfig.getInstance().getListener();
        // Bound to the main looper, so cache delivery and the loading dialog run on the UI thread
        // even when triggered from the OkHttp thread.
        handler = new UiHandler(Looper.getMainLooper());
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setRetryOnError(boolean retryOnError) {
        this.retryOnError = retryOnError;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setLoadingView(EmptyView2 emptyView) {
        this.loadingView = emptyView;
    }

    public void setRequestUrl(String url) {
        requestUrl = url;
        if (LogUtils2.isDebug) LogUtils2.d("JHttpManager", "onRequest:" + requestUrl);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * 网络模型 0:有缓存时先使用缓存再请求网络 1:有网络时直接请求网络 2:已使用缓存时忽略网络返回结果
     */
    public void setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
    }

    public void setUseTempCache(boolean useTempCache) {
        this.useTempCache = useTempCache;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public void setResponseCallback(ResponseCallback callback) {
        responseCallback = callback;
    }

    /**
     * 创建网络请求地址
     */
    public String buildBaseUrl() {
        // Debug builds take the host saved in user prefs, and if it differs from the default
        // server host it is used as is, with no DNS lookup. Otherwise the address from DnsHelper
        // is preferred, falling back to the host name itself. Example: a release build where
        // DnsHelper returns nothing gives the scheme, the server host and a trailing slash.
        StringBuilder builder = new StringBuilder();
        if (AppConstants.isHttps()) {
            builder.append("https://");
        } else {
            builder.append("http://");
        }
        //域名地址
        String domainUrl;
        if (AppConfig2.isDebug) {
            domainUrl = UserPrefs.getServerIp(contextRef.get());
        } else {
            domainUrl = AppConstants.serverHost();
        }

        //使用自定义的host
        if (AppConfig2.isDebug
                && !AppConstants.serverHost().equals(domainUrl)) {
            builder.append(domainUrl).append("/");
        } else {
            //优先使用DnsHelper返回的地址
            String hostUrl = DnsHelper.getInstance().resolveHost(domainUrl);
            if (StringUtils.isEmpty(hostUrl)) {
                hostUrl = domainUrl;
            }
            builder.append(hostUrl).append("/");
        }

        return builder.toString();
    }

    /**
     * 显示loading框
     */
    private void startLoading() {
        if (!isAttached()) {
            return;
        }

        if (AppConfig2.isDebug) {
            requestStartTime = System.currentTimeMillis();
        }

        if (LogUtils2.isDebug) LogUtils2.d("JHttpManager", "onStart");

        // Any dialog already showing is dismissed first, so only one is on screen. The cancel
        // listener dismisses whichever dialog is current when it fires.
        if (showLoading && DeviceInfo2.isNetworkAvailable(contextRef.get())) {
            if (dialog != null) {
                dialog.dismiss();
            }

            dialog = ToastUtils2.createLoadingDialog(contextRef.get(), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    RequestObserver.this.dialog.dismiss();
                }
            });
        }
    }

    /**
     * 网络请求结果处理
     */
    public void onNext2(Object observable) {
        if (!isAttached()) {
            return;
        }

        // In mode 2, a network result is dropped once a cached copy has been shown for this call.
        if (fromCache && 2 == networkMode) {
            return;
        }

        if (LogUtils2.isDebug) {
            long timeCost = System.currentTimeMillis() - requestStartTime;
            LogUtils2.d("JHttpManager", "耗时：" + timeCost);
            LogUtils2.d("JHttpManager", "onNext");
        }

        if (observable instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) observable;

            ColorUtils2.syncServerTime(contextRef.get(), baseBean.systime);

            //添加系统时间
            CacheManager.getInstance().setSysTime(contextRef.get(), baseBean.systime);

            // A code of "1" or "200", or the success flag, counts as success. Any other value,
            // including a null code, goes to notifyFailure; for example, code "0" with success
            // false calls onFailure("0", msg).
            if ("1".equals(baseBean.code)
                    || "200".equals(baseBean.code)
                    || baseBean.success) {
                deliverResult(observable);

            } else {
                notifyFailure(baseBean.code, baseBean.msg);
            }

        } else {
            deliverResult(observable);
        }
    }

    /**
     * 请求失败处理
     */
    public void onError2(Throwable e) {
        if (!isAttached()) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        if (LogUtils2.isDebug) LogUtils2.d("JHttpManager", "onError:" + e.toString());

        // HTTP errors report the status code as the type. All other errors report "-1".
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            // Example: a 404 response reports type "404" to the callback's onFailure.
            reportError("" + exception.code(), exception.getMessage());

        } else if (e instanceof SSLHandshakeException) {
            reportError("-1", e.getMessage());
            // Certificate toasts appear only in debug builds.
            if (AppConfig2.isDebug) {
                ToastUtils2.showToast(contextRef.get(), "证书验证未通过");
            }

        } else if (e instanceof SSLPeerUnverifiedException) {
            reportError("-1", e.getMessage());
            if (AppConfig2.isDebug) {
                ToastUtils2.showToast(contextRef.get(), "证书验证未通过");
            }

        } else if (e instanceof CertificateException) {
            reportError("-1", e.getMessage());
            if (AppConfig2.isDebug) {
                ToastUtils2.showToast(contextRef.get(), "证书校验未通过");
            }

        } else {
            reportError("-1", "数据请求失败，请稍后再试");
        }

        // Ends the call the same way a normal completion does, by dismissing the dialog and firing
        // onStart.
        onComplete2();
    }

    /**
     * 请求结束
     */
    public void onComplete2() {
        if (!isAttached()) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        if (LogUtils2.isDebug) LogUtils2.d("JHttpManager", "onComplete");

        if (responseCallback != null) {
            // onStart is invoked at the end of a call. Setting the callback to null makes it fire
            // at most once and stops later results from this call reaching it.
            responseCallback.onStart();
            responseCallback = null;
        }
    }

    /**
     * 回调onSuccess获取数据
     */
    private void deliverResult(Object o) {
        // Only the loading view is hidden here; the dialog stays until onComplete2.
        if (loadingView != null) {
            loadingView.hide();
        }

        if (responseCallback != null) {
            responseCallback.onSuccess(o);
        }
    }

    /**
     * 请求失败的业务逻辑处理
     */
    private void notifyFailure(String code, String msg) {
        if (!isAttached()) {
            return;
        }

        if (errorReporter != null) {
            // Passes retryOnError, which setHandleError sets, to the reporter along with the
            // server's code and message.
            errorReporter.onRequestDone(contextRef.get(), retryOnError, code, msg);
        }

        //如果设置了ResponseCallback,则请求失败时调用onFailure
        if (responseCallback != null) {
            responseCallback.onFailure(code, msg);
        }

        //非静默模式下通知loadingView
        if (!silent && loadingView != null) {
            loadingView.showError();
        }

        // The toast shows only when there is no network.
        if (!DeviceInfo2.isNetworkAvailable(contextRef.get())) {
            ToastUtils2.showToast(contextRef.get(), "网络异常，请检查数据网络！");
        }
    }

    /**
     * 上报网络异常
     */
    public void reportError(String errorType, String errorMsg) {
        if (!isAttached()) {
            return;
        }

        // The URL is only known after the interceptor has run. Without it nothing is reported, and
        // the callback's onFailure is not called either.
        if (StringUtils.isEmpty(requestUrl)) {
            return;
        }

        // Takes the text after the first slash, up to the query string. Example:
        // "host/api/quote?id=1" gives "api/quote".
        int start = requestUrl.indexOf("/") + 1;
        int end = requestUrl.contains("?") ? requestUrl.indexOf("?") : requestUrl.length();
        String reportUrl = requestUrl.substring(start, end);

        //发送错误上报广播
        Intent intent = new Intent("com.selroza.stock.action.NOTIFICATION_SERVER_ERROR_REPORT");
        intent.putExtra("reportUrl", reportUrl);
        intent.putExtra("reportMessage", errorMsg);
        intent.setComponent(new ComponentName(contextRef.get().getPackageName(),
                "com.jd.jr.stock.core.task.ReportReceiver"));
        // The broadcast is addressed to a single receiver component in this package, and receivers
        // must hold the named permission.
        contextRef.get().sendBroadcast(intent, "com.android.permission.RECEIVER_JDSTOCK");

        // Skipped when a cached result was shown, so the screen keeps the cached data instead of
        // showing an error.
        if (responseCallback != null && !fromCache) {
            responseCallback.onFailure(errorType, "");
        }

        if (!silent && !fromCache) {
            if (loadingView != null) {
                // The view shows a general error when the network is up and a network error when
                // it is not.
                if (DeviceInfo2.isNetworkAvailable(contextRef.get())) {
                    loadingView.showError();

                } else {
                    loadingView.showNetError();
                }

            } else if (retryOnError) {
            }

        } else if (retryOnError) {
        }
    }

    /**
     * 按网络模型读取缓存并请求网络
     */
    public void loadWithCache(final String cacheKey, final boolean returnRaw, String className) {
        // A key already loaded on this screen, or mode 1 with a network, skips the cache. Otherwise
        // cached JSON is shown first when enabled, and the network step always follows.
        if (!isAttached()) {
            return;
        }

        try {
            if (contextRef.get() == null) {
                return;
            }

            // Reset on every call, so a cache hit from an earlier call does not suppress this
            // call's errors.
            fromCache = false;

            // Marks are stored under the context class's simple name, so two screens of the same
            // class share them.
            if (CacheManager.getInstance().isCached(contextRef.get().getClass().getSimpleName(), cacheKey)) {
                fetchFromNetwork(cacheKey);

            } else if (DeviceInfo2.isNetworkAvailable(contextRef.get()) && 1 == networkMode) {
                fetchFromNetwork(cacheKey);

            } else {
                if (cacheEnabled) {
                    String cacheJson = FileCacheUtils.readFile(contextRef.get(), getCacheDir(), cacheKey);
                    if (!StringUtils.isEmpty(cacheJson)
                            && cacheJson.indexOf("\"code\":1") > -1) {
                        final JSONObject cacheObj = new JSONObject(cacheJson);
                        // isCache is added to the JSON so the callback can tell this delivery
                        // apart from the network one.
                        cacheObj.put("isCache", true);
                        fromCache = true;
                        if (responseCallback != null) {
                            // Delivery is posted to the main thread and checks isAttached again
                            // there, because the screen may close before the post runs.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAttached()) {
                                        return;
                                    }

                                    if (returnRaw) {
                                        if (responseCallback != null) {
                                            responseCallback.onSuccess(cacheObj.toString());
                                        }

                                    } else {
                                        try {
                                            if (responseCallback != null) {
                                                // If the class cannot be found, only a stack trace
                                                // is printed and no cached result is delivered.
                                                responseCallback.onSuccess(
                                                        new Gson().fromJson(cacheObj.toString(), Class.forName(className)));
                                            }
                                        } catch (ClassNotFoundException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                fetchFromNetwork(cacheKey);
            }
        } catch (Exception e) {
            fromCache = false;
            fetchFromNetwork(cacheKey);
        }

    }

    private void fetchFromNetwork(final String cacheKey) {
        if (!isAttached()) {
            return;
        }

        //已使用缓存时不显示Dialog
        showLoading = showLoading && !fromCache;

        // Marks the key as loaded for this screen class, so later calls with the same key skip the
        // cache read.
        CacheManager.getInstance().markCached(contextRef.get().getClass().getSimpleName(), cacheKey);
        // startLoading is posted because this method runs on the interceptor's thread, and the
        // dialog must be created on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAttached()) {
                    return;
                }
                startLoading();
            }
        });
    }

    /**
     * 保存缓存
     */
    public void saveCache(final String cacheKey, final String data) {
        // Writes happen only when cacheEnabled, on Schedulers.io() rather than the caller's thread.
        // Errors are dropped by the empty observer.
        if (!isAttached() || !cacheEnabled) {
            return;
        }
        try {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    try {
                        if (!isAttached()) {
                            return;
                        }

                        // Only successful, non-empty bodies are saved, matched by exact text
                        // prefix. Example: {"code":1,"data":{...}} is saved, while
                        // {"code":1,"data":[]}, {"code":1,"data":null} and a body starting
                        // {"code": 1 with a space are not.
                        if (!StringUtils.isEmpty(data)
                                && data.startsWith("{\"code\":1")
                                && !data.startsWith("{\"code\":1,\"data\":null")
                                && !data.startsWith("{\"code\":1,\"data\":[]")) {
                            // Also passes whether ActivityManager reports a low-RAM device.
                            CacheManager.getInstance().put(data, getCacheDir(), cacheKey, cacheDuration,
                                    ((android.app.ActivityManager) contextRef.get().getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice());
                        }
                    } catch (Exception e) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }
                    // Also reached after onError, and RxJava ignores any terminal event after the
                    // first.
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object value) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
        }
    }

    private String getCacheDir() {
        // Used for both reading and writing, so a cache written with useTempCache on is not found
        // with it off.
        return useTempCache ? "/netHistorys/temp" : "/netHistorys";
    }

    public boolean isAttached() {
        // contextRef is set in the constructor, so the result depends on AppContextUtils.isUsable
        // for the weakly held context, which is null once collected.
        return contextRef != null && AppContextUtils.isUsable(contextRef.get());
    }

    /**
     * A main-looper handler used only to post work to the UI thread.
     */
    private static class UiHandler extends Handler {
        UiHandler(Looper looper) {
            super(looper);
        }

    }
}
