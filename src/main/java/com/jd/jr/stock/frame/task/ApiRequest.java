/*
 * Base class for API request tasks. At init it builds a shared map of device, app and login
 * parameters. Before sending, it merges that map with each request's own parameters, signs the
 * sorted set with a digest stored under "mm", and hands back a query string or a map. For "get"
 * and "post-form" types, exec sends through RequestBuilder and ApiService on the RxJava io
 * scheduler, parses the reply, and routes it to onCommonExecute or onExecError; other types fall
 * back to HttpTask2.exec. Errors go to a global RequestListener and then to three overridable
 * onExecFault hooks, while decodeResponse decrypts the "data" field before parsing.
 */
package com.jd.jr.stock.frame.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.http.HttpConfig;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.http.HttpConfig.RequestListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ApkSignUtils;
import com.jd.jr.stock.frame.utils.DeviceIdUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.DigestUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.DesUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class ApiRequest<T> extends HttpTask2<T> {

    /**
     * Parameters added to every signed request in setRequestParams. They are filled only when the
     * task context is still reachable at init, and getDauKey can later add "daukey" to them.
     */
    protected Map<String, String> commonParams;

    /**
     * Global listener taken from HttpConfig in init; onExecError reports every error to it.
     */
    private RequestListener responseDelivery;

    public ApiRequest(Context context) {
        super(context);
    }

    public ApiRequest(Context context, boolean uploadCookies) {
        super(context, uploadCookies);
    }

    public ApiRequest(Context context, boolean uploadUserId, boolean uploadCookies) {
        super(context, uploadUserId, uploadCookies);
    }

    @Override
    protected void init(Context context, boolean uploadUserId, boolean uploadCookies) {
        // The superclass init must run first, because weakTaskContext is read right after it.
        super.init(context, uploadUserId, uploadCookies);
        // If the weakly held context is already gone, nothing is filled and both commonParams and
        // responseDelivery stay null.
        if (weakTaskContext.get() != null) {
            commonParams = new HashMap<>(16);
            commonParams.put("gpsp", LoginHelperProvider.getGpsp());
            commonParams.put("userId", LoginUtils.getUserId());
            commonParams.put("appname", "jingdonggupiao");
            // Sent as height*width, for example 1920*1080.
            commonParams.put("screen", DeviceInfo2.getInstance(weakTaskContext.get()).getScreenHeight() + "*" + DeviceInfo2.getInstance(weakTaskContext.get()).getScreenWidth());
            // In embedded mode partner takes a fixed value and the host app version is added. The
            // real channel is still sent separately under "channel".
            commonParams.put("partner", AppConfig2.isEmbeddedMode ? "jr_app" : DeviceInfo2.getInstance(weakTaskContext.get()).getChannel());
            if (AppConfig2.isEmbeddedMode) {
                commonParams.put("jrappVersion", RouteFacade.getHostAppVersion(weakTaskContext.get()));
            }
            commonParams.put("channel", DeviceInfo2.getInstance(weakTaskContext.get()).getChannel());
            commonParams.put("deviceId", DeviceIdUtils.getDeviceId(weakTaskContext.get()));
            commonParams.put("platCode", "2");
            commonParams.put("platVersion", DeviceInfo2.getInstance(weakTaskContext.get()).getSystemVersion());
            commonParams.put("deviceToken", "");
            commonParams.put("appVersion", DeviceInfo2.getInstance(weakTaskContext.get()).getVersionName());
            commonParams.put("deviceModel", DeviceInfo2.getInstance(weakTaskContext.get()).getModel());
            // The time is taken at init, not at send, so a task object sent later still carries
            // its creation time.
            commonParams.put("reqtime", "" + System.currentTimeMillis());
            String sign = ApkSignUtils.getSignature();
            // Only the first 32 characters of the signature are kept; a shorter signature is sent
            // whole.
            commonParams.put("signApk", sign.length() >= 32 ? sign.substring(0, 32) : sign);
            // When logged out the key is still present with an empty value, so it still appears in
            // the signed string.
            commonParams.put("wsKey", LoginUtils.isLoggedIn() ? LoginUtils.getWsKey() : "");
            responseDelivery = HttpConfig.getInstance().getListener();
        }
    }

    @Override
    public void exec(final boolean stopLoadMore) {
        // When the context is no longer valid nothing is sent and no callback fires.
        if (AppContextUtils.isContextValid(weakTaskContext.get(), false)) {
            if (getRequestType().equals("get") || getRequestType().equals("post-form")) {
                boolean isGetRequest = getRequestType().equals("get");
                // A non-empty full server URL takes precedence over the relative getServerUrl
                // path.
                String url = StringUtils.isEmpty(getFullServerUrl()) ? getServerUrl() : getFullServerUrl();
                RequestBuilder mBuilder = new RequestBuilder();
                mBuilder.buildService(weakTaskContext.get(), ApiService.class, true).putParams(isGetRequest ? "GET" : "POST", getCustomParams(isGetRequest))
                        .setCacheWithKey(isSaveCache(), getCacheRemarkName()).setNetworkMode(getCacheType()).setCacheDuration(getRefreshInterval())
                        .setCacheEnabled(isShowProgress).setSilent(isShowErrorMessage)
                        .execute(new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // parser turns the raw string into a bean. A null bean is reported
                            // through onCommonExecute as a failure with code "-1".
                            Object object = parser(result);
                            if (object != null) {
                                if (object instanceof BaseBean) {
                                    BaseBean object1 = (BaseBean) object;
                                    ColorUtils2.syncServerTime(weakTaskContext.get(), object1.systime);
                                    // A BaseBean counts as success when its code is "1" or its
                                    // success flag is set. Its systime is synced before the result
                                    // is delivered.
                                    onCommonExecute("1".equals(object1.code) || object1.success, (T) object, object1.msg, object1.code);
                                } else {
                                    // Results that are not a BaseBean are treated as success, with
                                    // an empty message and code.
                                    onCommonExecute(true, (T) object, "", "");
                                }
                            } else {
                                onCommonExecute(false, null, "数据请求失败，请稍后再试", "-1");
                            }
                        } catch (Exception e) {
                            if (LogUtils2.isDebug) {
                                LogUtils2.debug("JHttpManager", e.toString());
                            }
                            // Any exception from parsing or from the success callbacks becomes a
                            // failure with code "-1". The exception text is logged only in debug
                            // builds.
                            onExecError("", "数据请求失败，请稍后再试", "-1");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A transport failure passes the server's code on with a fixed message.
                        onExecError("", "数据请求失败，请稍后再试", code);
                        if (execStateListener != null) {
                            execStateListener.onExecStateChanged(false);
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    public void onComplete() {
                        if (execStateListener != null) {
                            execStateListener.onExecStateChanged(false);
                        }
                    }
                }, ((ApiService) mBuilder.getService()).getByUrl(url)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
            } else {
                super.exec(stopLoadMore);
            }
        }

    }

    /**
     * For a GET with a String request, splits "a=1&b=2" into {a=1, b=2}. The split is on the first
     * "=", so "k=x=y" gives k mapped to "x=y", and pieces without "=" are dropped. In every other
     * case the request object is returned cast to a Map.
     */
    private Map getCustomParams(boolean isGetRequest) {
        Map customParams = new HashMap(16);
        if (isGetRequest && !(getRequest() instanceof Map)) {
            if (!TextUtils.isEmpty((String) getRequest())) {
                String[] requestTexts = ((String) getRequest()).split("&");
                for (int i = 0; i < requestTexts.length; i++) {
                    String text = requestTexts[i];
                    if (!TextUtils.isEmpty(text) && text.contains("=")) {
                        int index = text.indexOf("=");
                        if (text.length() > index) {
                            customParams.put(text.substring(0, index), text.substring(index + 1));
                        } else {
                            customParams.put(text.substring(0, index), "");
                        }
                    }
                }
            }
            // A null or empty request string yields an empty map, because TextUtils.isEmpty treats
            // null as empty.
            return customParams;
        } else {
            return (Map) getRequest();
        }
    }

    /**
     * Shorthand for a first-page load, with stopLoadMore false.
     */
    public void exec() {
        exec(false);
    }

    @Override
    protected void onExecError(String requestParams, String errorMessage, String code) {
        // The error view appears only on first-page loads, when error display is on and an empty
        // view is attached.
        if (isShowErrorMessage && !isTaskLoadMore && emptyView != null) {
            emptyView.showError();
        }
        // The listener is asked to toast only when error display is on and the response is not
        // cached.
        boolean toastError = (isShowErrorMessage && !this.isSaveCache()) ? true : false;
        if (responseDelivery != null) {
            responseDelivery.onRequestDone(weakTaskContext.get(), toastError, code, errorMessage);
        }
        // For code "50001" the hooks get an empty message, although the listener has already
        // received the original one.
        errorMessage = "50001".equals(code) ? "" : errorMessage;
        this.onExecFault(errorMessage);
        this.onExecFault(code, errorMessage);
        // All three hooks are called in this order, so a subclass overrides whichever signature it
        // needs.
        this.onExecFault(code, requestParams, errorMessage);
    }

    protected void onExecFault(String errorMessage) {
    }

    protected void onExecFault(String code, String errorMessage) {
    }

    protected void onExecFault(String code, String requestParams, String errorMessage) {
    }

    /**
     * Returns an empty key by default. A subclass that returns a non-empty key gets it added to
     * commonParams as "daukey".
     */
    protected String getDauKey() {
        return "";
    }

    @Override
    protected String decodeResponse(String result) throws JSONException {
        if (LogUtils2.isDebug) {
            LogUtils2.debug("----Http请求----Beforedecode", result);
        }
        JSONObject ob = new JSONObject(result);
        String data = ob.getString("data");
        if (!StringUtils.isEmpty(data)) {
            String rData = DesUtils.decrypt(data);
            if (rData != null) {
                ob.put("data", new JSONTokener(rData).nextValue());
                result = ob.toString();
            }
        }
        if (LogUtils2.isDebug) {
            LogUtils2.debug("----Http请求----decode", result);
        }
        return result;
    }

    @Override
    protected Object setRequestParams(Object request, boolean isGetRequest) {
        // Keys are kept in natural String order so the signed string is built in a fixed order,
        // for example appname before userId.
        TreeMap<String, String> params = new TreeMap<>(new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareStrings((String) lhs, (String) rhs);
            }

            public int compareStrings(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        if (request != null) {
            if (isGetRequest) {
                // For a GET the request must be a String here; a null request was already skipped
                // by the outer check.
                if (!TextUtils.isEmpty((String) request)) {
                    String[] requestTexts = ((String) request).split("&");
                    for (int i = 0; i < requestTexts.length; i++) {
                        String text = requestTexts[i];
                        if (!TextUtils.isEmpty(text) && text.contains("=")) {
                            int index = text.indexOf("=");
                            if (text.length() > index) {
                                params.put(text.substring(0, index), text.substring(index + 1));
                            } else {
                                params.put(text.substring(0, index), "");
                            }
                        }
                    }
                }
            } else {
                Map<String, String> paramMap = (Map<String, String>) request;
                Set<String> keys = paramMap.keySet();
                for (String key : keys) {
                    // Null values are signed and sent as empty strings.
                    params.put(key, paramMap.get(key) == null ? "" : paramMap.get(key));
                }
            }
        }

        // 获取自维护daukey添加到请求参数中
        if (!StringUtils.isEmpty(getDauKey())) {
            // The key is put into the shared commonParams, so it stays there for later calls on
            // the same task.
            commonParams.put("daukey", getDauKey());
        }

        Set<String> keySet = commonParams.keySet();
        for (String key : keySet) {
            // Common parameters are added after the request's own, so they overwrite any request
            // parameter with the same name.
            params.put(key, commonParams.get(key) == null ? "" : commonParams.get(key));
        }
        StringBuilder sb = new StringBuilder();
        Set<String> getKeys = params.keySet();
        for (String key : getKeys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // The signed string joins raw, unencoded key=value pairs in sorted order, such as
            // "a=1&b=2". "mm" is added only after the digest, so it is not part of its own input.
            sb.append(key + "=" + params.get(key));
        }
        String mm = DigestUtils.digest(sb.toString());
        params.put("mm", mm);

        Object senderObject;
        // For a GET, the query is rebuilt including "mm", with values URL-encoded and keys left as
        // they are; if encoding fails, the raw value is used. Otherwise the sorted map itself,
        // including "mm", is returned.
        if (isGetRequest) {
            sb = new StringBuilder();
            getKeys = params.keySet();
            for (String key : getKeys) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                String value = params.get(key);
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sb.append(key + "=" + value);
            }

            senderObject = sb.toString();
        } else {
            senderObject = params;
        }
        return senderObject;
    }

    @Override
    public void reportError(String reportUrl, String reportMessage) {
        // Sends an explicit broadcast carrying the URL and message to the named receiver class in
        // the app's own package, limited to holders of the given permission. Nothing is sent when
        // the context is invalid.
        if (AppContextUtils.isContextValid(weakTaskContext.get(), false)) {
            //上报接口
            Intent intent = new Intent("com.selroza.stock.action.NOTIFICATION_SERVER_ERROR_REPORT");
            intent.putExtra("reportUrl", reportUrl);
            intent.putExtra("reportMessage", reportMessage);
            intent.setComponent(new ComponentName(weakTaskContext.get().getPackageName(), "com.jd.jr.stock.core.task.ReportReceiver"));
            weakTaskContext.get().sendBroadcast(intent, "com.android.permission.RECEIVER_JDSTOCK");
        }
    }

}
