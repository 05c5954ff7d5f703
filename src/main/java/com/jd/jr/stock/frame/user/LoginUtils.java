/*
 * Static login facade: reads the user's pin and a2 either from RouteFacade or from a lazily
 * created login SDK helper, depending on AppConfig.useRouteLogin, and a debug test pin overrides
 * both. Profile getters pass through to UserInfoManager, which reads from UserPrefs, and
 * requestUserInfo fills those prefs. Logout clears the prefs and then tells the SDK. Other helpers
 * store small values in PrefsStore and open web pages: openWapPage adds a needRealSid flag, while
 * openJumpUrl strips it and asks the SDK for a jump token to build a signed URL.
 */
package com.jd.jr.stock.frame.user;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.listener.ResultListener;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.login.device.DeviceFingerprint;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceIdUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.DesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginExtendProxy;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.ReqJumpTokenResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录工具类
 */
public class LoginUtils {

    /**
     * Created at most once, inside getWJLoginHelper under the class lock.
     */
    private static WJLoginHelper wjLoginHelper;

    /**
     * Set only through setLoggedIn; it is independent of whether a pin exists and of
     * UserManager.isLogin.
     */
    private static boolean loggedIn;

    /**
     * Evaluated once when the class initialises; no method here updates it afterwards.
     */
    public static boolean hasSession = hasPin();

    /**
     * Replaced by a fresh object on every buildClientInfo call.
     */
    private static ClientInfo clientInfo;

    /**
     * 获取登录通用协议base数据
     */
    public static synchronized ClientInfo buildClientInfo(Context context) {
        // Builds a new ClientInfo from the device and app details; the SDK helper receives it
        // once, at creation.
        clientInfo = new ClientInfo();
        clientInfo.setAppName("示例证券");
        clientInfo.setDwAppID((short) 185);
        clientInfo.setArea("SHA");
        clientInfo.setUuid(DeviceIdUtils.getDeviceId(context));
        clientInfo.setDwGetSig(1);
        clientInfo.setClientType("android");
        clientInfo.setOsVer(android.os.Build.VERSION.RELEASE);
        clientInfo.setDwAppClientVer(DeviceInfo2.getInstance(context).getVersionName());
        // Height first, then width, joined by "*", e.g. "1920*1080".
        clientInfo.setScreen(DeviceInfo2.getInstance(context).getScreenHeight() + "*" + DeviceInfo2.getInstance(context).getScreenWidth());
        // Spaces are stripped after truncate runs, not before.
        clientInfo.setDeviceBrand(NumberUtils.truncate(android.os.Build.MANUFACTURER, 12).replaceAll(" ", ""));
        clientInfo.setDeviceModel(NumberUtils.truncate(android.os.Build.MODEL, 12).replaceAll(" ", ""));
        clientInfo.setDeviceName(NumberUtils.truncate(android.os.Build.PRODUCT, 12).replaceAll(" ", ""));

        return clientInfo;
    }

    // 获取登陆SDK控制类
    public static synchronized WJLoginHelper getWJLoginHelper() {
        // The first caller creates and configures the helper; later callers get the same one.
        if (wjLoginHelper == null) {
            wjLoginHelper = WJLoginHelper.createInstance(AppContextUtils.getAppContext(), buildClientInfo(AppContextUtils.getAppContext()));
            wjLoginHelper.setDevelop(0);
            wjLoginHelper.setWJLoginExtendProxy(new WJLoginExtendProxy() {

                @Override
                public String getUuid() {
                    return "";
                }

                @Override
                public String getArea() {
                    return "";
                }

                @Override
                public String getDeviceFinger() {
                    //设备指纹
                    JSONObject deviceFinger = new JSONObject();
                    try {
                        deviceFinger.put("unionwsws", DeviceFingerprint.getDeviceInfoJson(AppContextUtils.getAppContext()));
                    } catch (JSONException e) {
                        if (AppConfig.isDebug) {
                            e.printStackTrace();
                        }
                    }
                    return deviceFinger.toString();
                }
            });
        }
        return wjLoginHelper;
    }

    /**
     * 获取a2
     */
    public static String getA22() {
        // Returns "" when there is no app context; otherwise RouteFacade's user id or the SDK's
        // a2, depending on the login mode.
        String a2 = "";
        if (AppContextUtils.getAppContext() != null) {
            if (AppConfig.useRouteLogin) {
                a2 = RouteFacade.getUserId(AppContextUtils.getAppContext());
            } else {
                a2 = getWJLoginHelper().getA2();
            }

        }
        return a2;
    }

    /**
     * 获取用户登录pin
     */
    public static String getPin2() {
        String pin = "";
        if (AppContextUtils.getAppContext() != null) {
            // In debug builds a non-empty test pin takes precedence and is returned at once.
            if (AppConfig.isDebug && !TextUtils.isEmpty(UserPrefs.getTestPin(AppContextUtils.getAppContext()))) {
                return UserPrefs.getTestPin(AppContextUtils.getAppContext());
            } else {
                if (AppConfig.useRouteLogin) {
                    pin = RouteFacade.getPin(AppContextUtils.getAppContext());
                } else {
                    pin = getWJLoginHelper().getPin();
                }
            }
        }
        return pin;
    }

    /**
     * 加密的jdPin
     */
    public static String getDecryptedPin() {
        // Despite the name, it returns the DES-encrypted pin; with no pin, or on any exception, it
        // returns "".
        String jdPin = "";
        try {
            if (hasPin()) {
                jdPin = DesUtils.encrypt(getPin2());
            }
        } catch (Exception e) {
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
        }
        return jdPin;
    }

    /**
     * 加密的jdPin
     */
    public static String getEncodedPin() {
        // The URL-encoded form of the encrypted pin; only the encoding exception is caught here,
        // so a runtime exception from encrypt reaches the caller.
        String jdPin = "";
        try {
            if (hasPin()) {
                jdPin = URLEncoder.encode(DesUtils.encrypt(getPin2()), "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
        }
        return jdPin;
    }

    public static String getJdMobile() {
        return UserInfoManager.getInstance().getJdMobile();
    }

    public static String getUserHeadImage() {
        return UserInfoManager.getInstance().getUserHeadImage();
    }

    public static String getNickName() {
        return UserInfoManager.getInstance().getNickName();
    }

    public static String getUserId() {
        return UserInfoManager.getInstance().getUserId();
    }

    public static boolean isAuthPending() {
        return UserInfoManager.getInstance().isAuthPending();
    }

    public static boolean isVerify() {
        return UserInfoManager.getInstance().isVerify();
    }

    /**
     * True only when a pin exists and the stored user id is non-empty and equal to userId; a null
     * userId gives false.
     */
    public static boolean isCurrentUser(String userId) {
        if (LoginUtils.hasPin()) {
            String current = LoginUtils.getUserId();
            if (null != current && !StringUtils.isEmpty(current) && current.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    public static String getPackageId() {
        return UserInfoManager.getInstance().getPackageId();
    }

    /**
     * Unlike isCurrentUser, there is no pin check; both ids only need to be non-empty and equal.
     */
    public static boolean isSameUser(String userName) {
        String user = getUserId();
        if (!StringUtils.isEmpty(user) && !StringUtils.isEmpty(userName) && user.equals(userName)) {
            return true;
        }
        return false;
    }

    public static String getWsKey() {
        return UserInfoManager.getInstance().getWsKey();
    }

    /**
     * 是否有PIN
     */
    public static boolean hasPin() {
        // Goes through getPin2, so a debug test pin also counts as having a pin.
        return !StringUtils.isEmpty(getPin2());
    }

    /**
     * 设置登录状态
     */
    public static void setLoggedIn(boolean loggedIn) {
        LoginUtils.loggedIn = loggedIn;
    }

    /**
     * 是否登录
     */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Asks UserManager, a different source from the flag behind isLoggedIn.
     */
    public static boolean isLogin() {
        return UserManager.isLogin();
    }

    public static String getUserPin() {
        return UserManager.getUserPin();
    }

    public static String getHornerName() {
        return UserInfoManager.getInstance().getHornerName();
    }

    /** Starts the login flow (LoginHelper); the listener hears how it ended. */
    public static void login(Context context, LoginListener listener) {
        // The flow runs in LoginHelper, and the listener reports how it ended.
        LoginHelper.login(context, listener);
    }

    /**
     * 退出登录态
     */
    public static void exitLogin2(final Context context, final LoginExitCallback callback) {
        // Local user info is cleared before the SDK call, so it is gone even if the SDK logout
        // fails.
        UserPrefs.clearUserInfo(context);
        getWJLoginHelper().exitLogin(new OnCommonCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess2();
                }
            }

            @Override
            public void onError(ErrorResult errResult) {
                // The SDK's error and fail outcomes both map to onFailure, so the caller cannot
                // tell them apart.
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFail(FailResult failResult) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

        });
    }

    public static void setDisplaySetting(Context context, int setting) {
        PrefsStore.getInstance(context).putInt2("display_setting_value", setting);
    }

    public static int getDisplaySetting(Context context) {
        // Returns 0 when nothing has been stored.
        return PrefsStore.getInstance(context).getInt("display_setting_value", 0);
    }


    /**
     * 打开WAP页
     */
    public static void openWapPage(Context mContext, String title, String url) {
        // An empty url does nothing; otherwise "needRealSid=true" is appended unless the text
        // already contains needRealSid, e.g. "page?x=1" becomes "page?x=1&needRealSid=true".
        if (!StringUtils.isEmpty(url)) {
            Map<String, String> params = new HashMap<String, String>(16);
            String jumpToUrl = url;

            if (url.indexOf("needRealSid") == -1) {
                jumpToUrl += url.indexOf("?") > -1 ? "&" : "?";
                jumpToUrl += "needRealSid=true";
            }

            params.put("wapTitle", title);
            params.put("wapUrl", jumpToUrl);
            // The activity is started by class name, with the title and the final URL passed as
            // extras.
            IntentUtils2.startActivity(mContext, "com.selroza.core.activity.StockWapActivity", params);
        }
    }

    /**
     * 打开Wap
     */
    public static void openWapPageAlt(Context context, String title, String url) {
        openWapPage(context, title, url);
    }

    public static String getDownloadUrl(Context context) {
        return PrefsStore.getInstance(context).getString("download_url", "");
    }

    public static void setDownloadUrl(Context context, String downloadUrl) {
        PrefsStore.getInstance(context).putString2("download_url", downloadUrl);
    }

    /**
     * 保存当前时间戳
     */
    public static void saveStockTimeStamp(Context context) {
        // Stores the wall-clock time in milliseconds; getStockTimeStamp returns 0 if it was never
        // saved.
        PrefsStore.getInstance(context).putLong2("stock_time_stamp",
                System.currentTimeMillis());
    }

    public static long getStockTimeStamp(Context context) {
        return PrefsStore.getInstance(context).getLong("stock_time_stamp", 0);
    }


    /**
     * 请求用户信息接口
     */
    public static void requestUserInfo(final Context context) {
        // The response is saved into UserPrefs by UserInfoRequest, which is where the
        // UserInfoManager getters read from.
        new UserInfoRequest(context).exec();
    }

    /**
     * Outcome of exitLogin2; onFailure covers both the SDK's error and fail results.
     */
    public interface LoginExitCallback {

        public void onSuccess2();

        public void onFailure();
    }

    public static void openJumpUrl(final String urlStr, final ResultListener listener) {

        // urlStr must not be null; only the flag text is removed, so "page?needRealSid=true"
        // becomes "page?".
        String url = urlStr.replace("needRealSid=true", "");
        JSONObject jumpParam = new JSONObject();
        try {
            // The token request payload is {"action":"to","to":url}.
            jumpParam.put("action", "to");
            jumpParam.put("to", url);
        } catch (JSONException e) {
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
        }
        getWJLoginHelper().reqJumpToken(jumpParam.toString(), new OnDataCallback() {

            @Override
            public void onSuccess(Object result) {
                handleJumpToken((ReqJumpTokenResp) result);//成功拿到sso地址
            }

            public void handleJumpToken(ReqJumpTokenResp resp) {
                // If the response is null or has an empty URL, the listener hears neither onResult
                // nor onComplete.
                if (resp != null && !StringUtils.isEmpty(resp.getUrl())) {
                    StringBuilder strBuilder = new StringBuilder();//拼接所需的URL
                    strBuilder.append(resp.getUrl());
                    // Checked after the response URL is appended, so the separator depends on
                    // whether that URL already has a query.
                    strBuilder.append(strBuilder.indexOf("?") == -1 ? "?" : "&");
                    strBuilder.append("wjmpkey=");
                    strBuilder.append(resp.getToken());//token
                    strBuilder.append("&to=");
                    strBuilder.append(android.net.Uri.encode(url));
                    if (listener != null) {
                        listener.onResult(strBuilder.toString());
                    }
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Error and fail call only onComplete, with no URL.
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onFail(FailResult failResult) {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });

    }
}
