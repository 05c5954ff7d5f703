/*
 * Builds a Retrofit service and runs its calls as RxJava streams, sending each response through a
 * RequestObserver that handles caching, loading UI and error reports. buildService must run first:
 * it creates the observer, an OkHttp interceptor that reports each URL and path, and a JSON
 * converter factory, and all three share this builder's fields. When the interceptor sees a path,
 * it sets the cache key and asks the observer to load cached data. When the converter has the
 * response text, it saves that text under the same key. execute then merges the given observables,
 * retries them, and hands the results to the observer on the main thread.
 */
package com.jd.jr.stock.frame.network;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.device.DnsHelper;
import com.jd.jr.stock.frame.network.callback.RequestCallback;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.callback.StringCallback;
import com.jd.jr.stock.frame.network.converter.JsonConverterFactory;
import com.jd.jr.stock.frame.network.intercept.RequestInterceptor;
import com.jd.jr.stock.frame.network.observer.RequestObserver;
import com.jd.jr.stock.frame.network.security.SecurityChannelConfig;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.NetConfig;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyView2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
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

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RequestBuilder<T> {
    /**
     * Created in initClients, so putParams has no effect before buildService has run.
     */
    private RequestInterceptor loader;
    private Retrofit retrofit;
    private Disposable disposable;
    private T service;

    /**
     * Shared with the interceptor and converter callbacks. The setters below that forward to it
     * are ignored until buildService has created it.
     */
    private RequestObserver observer;
    private JsonConverterFactory converterFactory;

    /**
     * Holds the last key computed by any call of this builder. saveCache reads the per-thread copy
     * in requestCacheKey instead, so calls running on different threads each keep their own key.
     */
    private String cacheKey;
    private final ThreadLocal<String> requestCacheKey = new ThreadLocal<>();
    /**
     * Set by setCacheWithKey. When it is null or empty, the key is the bare request path.
     */
    private String cacheSuffix;
    private boolean concatMode = false; //并发模式 or 顺序执行
    private boolean autoCancel = false; //页面关闭后取消请求
    private int retryCount = 0; //失败后重新请求的次数

    /**
     * Same as buildService with returnRaw false, so responses are parsed into the types the
     * service declares.
     */
    public RequestBuilder createService(Context context, Class<T> clazz) {
        return buildService(context, clazz, false);
    }

    /**
     * Call this before any setter that forwards to the observer. initClients replaces the
     * observer, interceptor and Retrofit instance on every call, so settings made on an earlier
     * observer are lost.
     */
    public RequestBuilder buildService(Context context, Class<T> clazz, boolean returnRaw) {
        initClients(context, returnRaw);
        // Retrofit generates the interface implementation, and its methods return the observables
        // that are passed to execute.
        service = retrofit.create(clazz);
        return this;
    }

    public T getService() {
        return service;
    }

    public RequestBuilder putParams(String key, Map value) {
        if (loader != null) {
            loader.setParams(key, value);
        }
        return this;
    }

    /**
     * A request that fails is sent again up to this many times before execute reports the failure.
     */
    public RequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    private void initClients(Context context, boolean returnRaw) {
        observer = new RequestObserver(context);

        /**
         * 网络请求回调返回网址与请求参数
         */
        loader = new RequestInterceptor(context, new RequestCallback() {
            @Override
            public void onResponseBody(String requeatUrl) {
                if (observer != null) {
                    observer.setRequestUrl(requeatUrl);
                }
            }

            @Override
            public void onRequestPath(String path) {
                // The key is the bare path when cacheSuffix is empty, otherwise path
                // + "_" + suffix. For example, path "a/b" with suffix "x" gives "a/b_x".
                cacheKey = StringUtils.isEmpty(cacheSuffix) ?
                        path : path + "_" + cacheSuffix;
                // Stores the key for this thread, so the converter callback for the same call
                // reads it even if another call has since overwritten cacheKey.
                requestCacheKey.set(cacheKey);

                // className is the name of the most recent class-typed response the factory made a
                // converter for. The observer uses it to parse cached JSON.
                if (observer != null && converterFactory != null) {
                    observer.loadWithCache(cacheKey, returnRaw, converterFactory.getClassName());
                }
            }
        });

        //Create the OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loader)
                .readTimeout(10L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .sslSocketFactory(createSocketFactory(), new TrustAllManager())
                .hostnameVerifier(new AllowAllHostnameVerifier())
                .dns(NetConfig.getInstance().getDns())
                .build();

        /**
         * 网络请求回调返回内容，用于缓存网络数据
         */
        converterFactory = JsonConverterFactory.create(returnRaw, new StringCallback() {
            @Override
            public void onResult(String responseContent) {
                // Gets the decrypted body before parsing. The key is the path seen on this thread,
                // because a call's interceptor and converter run on the same thread.
                if (observer != null) {
                    observer.saveCache(requestCacheKey.get(), responseContent);
                }
            }
        });

        // The base URL is computed once, here, from the observer's host choice. A later change of
        // host only affects builders created after it.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(observer.buildBaseUrl())
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .callbackExecutor(NetConfig.getInstance().getCallbackExecutor())
                .build();
    }

    /**
     * 执行网络请求
     */
    public void execute(ResponseCallback responseCallback, Observable... requests) {
        // The callback is set before subscribing, so cached results posted by loadWithCache during
        // the request and network results both reach it. The stream below uses retry(retryCount),
        // which resubscribes to the whole merged group, so every request in it is sent again; with
        // 0, a failure goes straight to onError.
        if (observer != null) {
            observer.setResponseCallback(responseCallback);
        }

        //执行事件队列
        (concatMode ?
                Observable.concatArray(requests) : Observable.mergeArray(requests))
                .retry(retryCount)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new Observer<Object>() {
                    // Called first on subscribe. The handle is kept so the other callbacks can
                    // dispose the whole group, and onTerminateDetach drops upstream and observer
                    // references once the stream ends.
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object observable) {
                        // With autoCancel, a result that arrives after the page is gone ends the request.
                        if (autoCancel && observer != null && !observer.isAttached()) {
                            // Disposing cancels the remaining requests in the group, and no
                            // terminal callback then reaches the observer.
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                            return;
                        }
                        if (observer != null) {
                            // Each response in the group arrives here on its own, on the main
                            // thread.
                            observer.onNext2(observable);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (observer != null) {
                            // onError2 ends by running onComplete2, so the callback's onStart also
                            // fires once on failure.
                            observer.onError2(e);
                        }
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (observer != null) {
                            observer.onComplete2();
                        }
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Controls whether the observer shows a loading dialog. Caching itself is set by setCache.
     */
    public RequestBuilder setCacheEnabled(boolean showLoading) {
        if (observer != null) {
            observer.setShowLoading(showLoading);
        }
        return this;
    }

    /**
     * 接口失败时显示逻辑
     */
    public RequestBuilder setSilent(boolean silent) {
        if (observer != null) {
            observer.setSilent(silent);
        }
        return this;
    }

    /**
     * 页面关闭后取消请求
     */
    public RequestBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    /**
     * 接口返回错误时交给错误处理（ServerErrorHandler）提示
     */
    public RequestBuilder setHandleError(boolean handleError) {
        // Sets the flag that the observer passes to its error reporter and checks in reportError.
        // It adds no retries; setRetryCount controls those.
        if (observer != null) {
            observer.setRetryOnError(handleError);
        }
        return this;
    }

    /**
     * 本地缓存
     */
    public RequestBuilder setCache(boolean isCache) {
        return setCacheWithKey(isCache, "");
    }

    /**
     * An empty cacheKey leaves the bare path as the key. A non-empty one is appended after an
     * underscore, so calls to the same path can keep separate entries.
     */
    public RequestBuilder setCacheWithKey(boolean isCache, String cacheKey) {
        cacheSuffix = cacheKey;
        if (observer != null) {
            observer.setCacheEnabled(isCache);
        }
        return this;
    }

    /**
     * 网络模型 0:有缓存时先使用缓存再请求网络 1:有网络时直接请求网络 2:已使用缓存时忽略网络返回结果
     */
    public RequestBuilder setNetworkMode(int networkMode) {
        if (observer != null) {
            observer.setNetworkMode(networkMode);
        }
        return this;
    }

    /**
     * 是否仅使用临时缓存目录
     */
    public RequestBuilder setCacheOnly(boolean useTemp) {
        if (observer != null) {
            observer.setUseTempCache(useTemp);
        }
        return this;
    }

    /**
     * 设置缓存有效期
     */
    public RequestBuilder setCacheDuration(long duration) {
        // Passed unchanged to CacheManager.put when saveCache writes an entry.
        if (observer != null) {
            observer.setCacheDuration(duration);
        }
        return this;
    }

    /**
     * 设置loading view
     */
    public RequestBuilder setLoadingDialog(EmptyView2 emptyView) {
        if (observer != null) {
            observer.setLoadingView(emptyView);
        }
        return this;
    }

    /**
     * Builds a TLS socket factory whose server checks go through TrustAllManager, so both the
     * platform check and the optional security-client check apply. If the protocol is unavailable
     * or init fails, the error is logged in debug builds and the default factory is returned
     * instead.
     */
    private SSLSocketFactory createSocketFactory() {
        TrustManager[] trustAllCerts = new TrustManager[]{new TrustAllManager()};

        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            return sslContext.getSocketFactory();

        } catch (NoSuchAlgorithmException e) {
            if (LogUtils2.isDebug) LogUtils2.debug(e.getMessage());

        } catch (KeyManagementException e) {
            if (LogUtils2.isDebug) LogUtils2.debug(e.getMessage());
        }
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }


    /**
     * Returns the first X509 trust manager from the platform factory initialised with a null
     * KeyStore, which selects the system's default trust store. It throws IllegalStateException if
     * there is none, and that makes constructing TrustAllManager fail.
     */
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Accepts whatever the platform verifier accepts. Otherwise it accepts only the address
     * DnsHelper gives for AppConstants.SERVER_HOST, and then only if the certificate matches it
     * itself.
     */
    private static class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
            if (platform.verify(s, sslSession)) {
                return true;
            }
            //通过DnsHelper解析得到的地址按原域名校验证书
            String resolved = DnsHelper.getInstance().resolveHost(AppConstants.SERVER_HOST);
            // Example: if DnsHelper maps the server host to an address and s is exactly that
            // address, the certificate is checked against the server host name. Any other host the
            // platform rejected, and any case where resolution returns empty, gives false.
            return s != null && !StringUtils.isEmpty(resolved) && s.equals(resolved)
                    && platform.verify(AppConstants.SERVER_HOST, sslSession);
        }
    }

    /**
     * Wraps the platform trust manager. One instance is created for the socket factory and another
     * is passed to OkHttp alongside it.
     */
    private class TrustAllManager implements X509TrustManager {
        private final X509TrustManager platformManager = platformTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            // do nothing
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // Throws CertificateException for any chain the platform rejects, so the extra check
            // below only sees chains that already passed.
            platformManager.checkServerTrusted(chain, authType);
            // In a release build with certificate checks on, the chain is also
            // passed to the security client. NetworkManager.init must have run first, because
            // getClient returns null until then.
            if (!AppConfig2.isDebug
                    && SecurityChannelConfig.isCertificateEnabled(AppContextUtils.getAppContext())) {
                // Runs during each TLS handshake in release builds. Any exception thrown here
                // aborts the handshake, and RequestObserver.onError2 then reports the failure.
                NetworkManager.getInstance().getClient().a(chain, AppConstants.SERVER_HOST);
            }

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Reports the platform's accepted issuers rather than an empty list.
            return platformManager.getAcceptedIssuers();
        }
    }
}
