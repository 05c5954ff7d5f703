/*
 * Contract the host app implements for the network library: it supplies base URLs, keys, user and
 * device data, and UI hooks such as toasts and dialogs. JRHttpClientService holds one instance
 * statically, and its callers fall back to defaults when none is set.
 */
package com.jd.jrapp.library.network;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Keep;

import com.jd.jrapp.library.common.bean.DeviceInfo;
import com.tencent.smtt.sdk.WebView;

/**
 * 业务端实现接口
 *
 */
@Keep
public interface INetworkBusiness {

    String getCommonBaseURL();

    boolean isTest();

    String getSign();

    String getBrowseHistoryBaseURL();

    boolean isDnsEnable(Context context);

    /**
     * JRAsyncHttpClient puts a non-empty result in place of the host in request URLs and swallows
     * anything this throws.
     */
    String getIPbyHost(String host);

    String getUpdateKeyURL();

    String getClientVersion();

    String getSrc();

    String getsPoint();

    String getEncrySecurity(Context context);

    String getAPNTypeString(Context context);

    /**
     * AsyncDataResponseHandler uses this for result codes 4, -1 and codes above 9; codes 100 and
     * 101 go to the two dialog methods below.
     */
    void showMessage(Context context, String message);

    String getSecretKey();

    String getAccessKey();

    String getA2();

    String getPin();

    String getDeviceId();

    DeviceInfo getDeviceInfo(Context context);

    String getDeviceInfoJsonText();

    void showForceUpdateDialog(Context context, String msg);

    void showBusinessStopDialog(Context context, String msg);

    void reLoginProc(Context context, String msg);

    void refreshA2Proc(Context context);

    void checkAppHasUpdateVersion(Context context);

    void jumpToLogin(Context context);

    void updateA2Key(Context context, String a2key, String accessKey);

    void updateSecretKey(String secretKey);

    void updateAccessKey(String accessKey);

    void loadTalrinorCryptoLib(Context context);

    void handException(Throwable e);

    void logger(String tag, String msg);

    void logger(String tag, Throwable tr);

    /**
     * 设置UI线程的handler
     */
    void setUIMainHandler(Handler handler);


    /**
     * 获取webviewUA
     */
    String getWebviewUserAgent(WebView webView);
}
