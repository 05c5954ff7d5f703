package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jd.wjlogin_sdk.common.listener.CheckImageCodeAndPhoneNumCallback;
import jd.wjlogin_sdk.common.listener.GetImageCodeCallback;
import jd.wjlogin_sdk.common.listener.GetMessageCodeCallback;
import jd.wjlogin_sdk.common.listener.IsImageCodeNeededCallback;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.common.listener.OnGetImageCodeForLoginCallBack;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.SetLoginPasswordCallback;
import jd.wjlogin_sdk.common.listener.VerifyMessageCodeCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.DataResult;
import jd.wjlogin_sdk.model.ErrorMessage;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.model.ReqJumpTokenResp;
import jd.wjlogin_sdk.model.SuccessResult;

/**
 * Stand-in for the sign-in SDK (the real one talks to the maker's sign-in service, which is not rebuilt here).
 * It sends each request to the sign-in paths of the local stand-in server (setting: system property
 * "stock.server", the server's base URL), which accepts the account it knows and refuses others; the session
 * (A2 ticket, pin, account) that the server answers is kept in the app's preferences, so the app's login state follows it.
 * Answers: code 0 is success, a code above 0 is a refusal (FailResult), no answer is an error (ErrorResult).
 */
public class WJLoginHelper {
    private static final String PREFS = "wjlogin_sdk";
    private final Context context;
    private final ClientInfo clientInfo;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int develop;
    private WJLoginExtendProxy extendProxy;

    private WJLoginHelper(Context context, ClientInfo clientInfo) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.clientInfo = clientInfo;
    }

    public static WJLoginHelper createInstance(Context context, ClientInfo clientInfo) {
        return new WJLoginHelper(context, clientInfo);
    }

    public void setDevelop(int develop) {
        this.develop = develop;
    }

    public void setWJLoginExtendProxy(WJLoginExtendProxy proxy) {
        this.extendProxy = proxy;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getA2() {
        return prefs().getString("a2", "");
    }

    public String getPin() {
        return prefs().getString("pin", "");
    }

    public String getUserAccount() {
        return prefs().getString("account", null);
    }

    public boolean isExistsA2() {
        return getA2().length() > 0;
    }

    public boolean isExistsUserInfo() {
        return getUserAccount() != null;
    }

    /** The ticket has timed out once its end time (set by the server) has passed. */
    public boolean checkA2TimeOut() {
        return isExistsA2() && System.currentTimeMillis() > prefs().getLong("a2End", Long.MAX_VALUE);
    }

    /** A ticket in the last fifth of its life is refreshed. */
    public boolean checkA2IsNeedRefresh() {
        long end = prefs().getLong("a2End", Long.MAX_VALUE), life = prefs().getLong("a2Life", 0);
        return isExistsA2() && end - System.currentTimeMillis() < life / 5;
    }

    public boolean isNeedPwdInput() {
        return !isExistsA2();
    }

    /**
     * Fixed at false in this stub, so the sign-in-app route is never offered. The real SDK checks
     * whether that app is installed on the device.
     */
    public boolean isJDAppInstalled() {
        return false;
    }

    /**
     * Also fixed at false in this stub, where the real SDK asks the installed sign-in app whether
     * it supports this call.
     */
    public boolean isJDAppSupportAPI() {
        return false;
    }

    /**
     * Opens nothing in this stub and ignores the context and packageName arguments. It always
     * posts an ErrorResult with code -1 to the callback on the main thread, where the real SDK
     * launches the sign-in app.
     */
    public void openJDApp(Context context, String packageName, OnCommonCallback callback) {
        deliver(callback, null, new ErrorResult(-1, "sign-in app not installed"));
    }

    public void JDLoginWithPasswordNew(String account, String md5Password, String captchaId, String captchaContent, final OnLoginCallback callback) {
        login("login", new String[]{"account", account, "password", md5Password, "captchaId", captchaId, "captcha", captchaContent}, account, callback);
    }

    public void JDLoginWithPassword(String account, String md5Password, PicDataInfo picData, boolean needAuthCode, OnLoginCallback callback) {
        login("login", new String[]{"account", account, "password", md5Password, "captcha", needAuthCode && picData != null ? picData.getAuthCode() : null}, account, callback);
    }

    public void loginWithToken(String token, OnCommonCallback callback) {
        common("token/login", callback, "token", token);
    }

    public void h5BackToApp(String token, OnCommonCallback callback) {
        common("token/login", callback, "token", token);
    }

    public void quickLogin(OnCommonCallback callback) {
        refreshA2(callback);
    }

    public void refreshA2(final OnCommonCallback callback) {
        common("a2/refresh", callback, "a2", getA2());
    }

    public void exitLogin(final OnCommonCallback callback) {
        final String a2 = getA2();
        prefs().edit().remove("a2").remove("pin").remove("a2End").remove("a2Life").apply();
        common("logout", callback, "a2", a2);
    }

    public void reqJumpToken(String param, final OnDataCallback callback) {
        request("jumptoken", new Answer() {
            @Override
            public void ok(JSONObject o) {
                callback.onSuccess(new ReqJumpTokenResp(o.optString("url"), o.optString("token")));
            }

            @Override
            public void fail(FailResult f) {
                callback.onFail(f);
            }

            @Override
            public void error(ErrorResult e) {
                callback.onError(e);
            }
        }, "a2", getA2(), "param", param);
    }

    public void getCaptchaSid(int type, OnCommonCallback callback) {
        common("captcha/sid", callback, "type", String.valueOf(type));
    }

    public void refreshImageCode(PicDataInfo picDataInfo, final OnDataCallback callback) {
        request("imagecode", dataAnswer(callback, true));
    }

    public void refreshImageCode(PicDataInfo picDataInfo, final OnGetImageCodeForLoginCallBack callback) {
        request("imagecode", new OldAnswer() {
            @Override
            public void ok(JSONObject o) {
                callback.onSuccess(picData(o));
            }

            @Override
            void failed(ErrorMessage m) {
                callback.onFailed(true, m);
            }
        });
    }

    public void getImageCode(final GetImageCodeCallback callback) {
        request("imagecode", new OldAnswer() {
            @Override
            public void ok(JSONObject o) {
                callback.onSuccess(picData(o));
            }

            @Override
            void failed(ErrorMessage m) {
                callback.onFailed(true, m);
            }
        });
    }

    public void isNeedImageCode(OnCommonCallback callback) {
        common("imagecode/need", callback);
    }

    public void isNeedImageCode(final IsImageCodeNeededCallback callback) {
        request("imagecode/need", new OldAnswer() {
            @Override
            public void ok(JSONObject o) {
                callback.noNeedImageCode();
            }

            @Override
            public void fail(FailResult f) {
                if (f.getReplyCode() == 15) callback.needImageCode();
                else super.fail(f);
            }

            @Override
            void failed(ErrorMessage m) {
                callback.onFailed(false, m);
            }
        });
    }

    public void checkImageCodeAndPhoneNum(PicDataInfo picDataInfo, String phone, String countryCode, boolean needImageCode, boolean register, OnCommonCallback callback) {
        common("phone/check", callback, "phone", phone, "countryCode", countryCode);
    }

    public void checkImageCodeAndPhoneNum(PicDataInfo picDataInfo, String phone, boolean needImageCode, final CheckImageCodeAndPhoneNumCallback callback) {
        request("phone/check", new OldAnswer() {
            @Override
            public void ok(JSONObject o) {
                callback.onSuccess();
            }

            @Override
            void failed(ErrorMessage m) {
                callback.onFailed(false, m);
            }
        }, "phone", phone);
    }

    public void checkSlideAndPhoneNum(String verifyToken, String sid, String phone, String countryCode, boolean register, OnCommonCallback callback) {
        common("phone/check", callback, "phone", phone, "countryCode", countryCode, "sid", sid);
    }

    public void getMessageCode(String phone, OnDataCallback callback) {
        getMessageCode(phone, "86", callback);
    }

    public void getMessageCode(String phone, String countryCode, OnDataCallback callback) {
        request("msgcode/send", dataAnswer(callback, false), "phone", phone, "countryCode", countryCode);
    }

    public void getMessageCode(String phone, final GetMessageCodeCallback callback) {
        request("msgcode/send", new OldAnswer() {
            @Override
            public void ok(JSONObject o) {
                callback.onMessageCodeSuccess(new DataResult(o.optInt("intVal")));
            }

            @Override
            void failed(ErrorMessage m) {
                callback.onMessageCodeFailed(false, m);
            }
        }, "phone", phone);
    }

    public void checkMessageCode(String phone, String code, String countryCode, OnCommonCallback callback) {
        common("msgcode/check", callback, "phone", phone, "code", code, "countryCode", countryCode);
    }

    public void checkMessageCode(String phone, String code, final VerifyMessageCodeCallback callback) {
        request("msgcode/check", new OldAnswer() {
            @Override
            public void ok(JSONObject o) {
                callback.onVerifyMessageCodeSuccess(new DataResult(o.optInt("intVal")));
            }

            @Override
            void failed(ErrorMessage m) {
                callback.onVerifyMessageCodeFailed(false, m);
            }
        }, "phone", phone, "code", code);
    }

    public void setLoginPassword(String phone, String password, String countryCode, OnCommonCallback callback) {
        common("password/set", callback, "phone", phone, "password", password, "countryCode", countryCode);
    }

    public void setLoginPassword(String phone, String password, final SetLoginPasswordCallback callback) {
        request("password/set", new OldAnswer() {
            @Override
            public void ok(JSONObject o) {
                callback.onSuccess();
            }

            @Override
            void failed(ErrorMessage m) {
                callback.onFailed(false, m);
            }
        }, "phone", phone, "password", password);
    }

    // ---- the requests

    private interface Answer {
        void ok(JSONObject o);

        void fail(FailResult f);

        void error(ErrorResult e);
    }

    /** The older callbacks get one failure form for refusals and errors alike. */
    private abstract static class OldAnswer implements Answer {
        abstract void failed(ErrorMessage m);

        @Override
        public void fail(FailResult f) {
            failed(new ErrorMessage(f.getReplyCode(), f.getMessage(), f.getJumpResult() == null ? null : f.getJumpResult().getUrl()));
        }

        @Override
        public void error(ErrorResult e) {
            failed(new ErrorMessage(e.getErrorCode(), e.getErrorMsg(), null));
        }
    }

    private static PicDataInfo picData(JSONObject o) {
        PicDataInfo p = new PicDataInfo();
        p.setsPicData(android.util.Base64.decode(o.optString("picture"), android.util.Base64.DEFAULT));
        p.setStEncryptKey(o.optString("key"));
        return p;
    }

    private Answer dataAnswer(final OnDataCallback callback, final boolean picture) {
        return new Answer() {
            @Override
            public void ok(JSONObject o) {
                callback.onSuccess(picture ? picData(o) : new SuccessResult(o.optInt("intVal")));
            }

            @Override
            public void fail(FailResult f) {
                callback.onFail(f);
            }

            @Override
            public void error(ErrorResult e) {
                callback.onError(e);
            }
        };
    }

    private void common(String path, final OnCommonCallback callback, String... params) {
        request(path, new Answer() {
            @Override
            public void ok(JSONObject o) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void fail(FailResult f) {
                if (callback != null) callback.onFail(f);
            }

            @Override
            public void error(ErrorResult e) {
                if (callback != null) callback.onError(e);
            }
        }, params);
    }

    private void deliver(final OnCommonCallback callback, final FailResult f, final ErrorResult e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (f != null) callback.onFail(f);
                else callback.onError(e);
            }
        });
    }

    private void login(String path, String[] params, final String account, final OnLoginCallback callback) {
        if (callback != null) callback.onStartLogin();
        request(path, new Answer() {
            @Override
            public void ok(JSONObject o) {
                prefs().edit().putString("account", account).apply();
                if (callback != null) {
                    callback.onSuccess();
                    callback.onLoginSuccess(WJLoginHelper.this);
                }
            }

            @Override
            public void fail(FailResult f) {
                if (callback != null) {
                    callback.onFail(f, f.getPicDataInfo());
                    callback.onLoginFailed(false, new ErrorMessage(f.getReplyCode(), f.getMessage(), null));
                }
            }

            @Override
            public void error(ErrorResult e) {
                if (callback != null) {
                    callback.onError(e);
                    callback.onLoginFailed(false, new ErrorMessage(e.getErrorCode(), e.getErrorMsg(), null));
                }
            }
        }, params);
    }

    /** Posts the form to the stand-in server off the main thread and hands the answer to the main thread. */
    private void request(final String path, final Answer answer, final String... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject o = null;
                String error = null;
                try {
                    o = post(path, params);
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final JSONObject result = o;
                final String err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            answer.error(new ErrorResult(-1, err));
                            return;
                        }
                        int code = result.optInt("code", -1);
                        if (code == 0) {
                            if (result.has("a2")) {
                                long life = result.optLong("a2Life", 3600_000L);
                                prefs().edit().putString("a2", result.optString("a2")).putString("pin", result.optString("pin"))
                                        .putString("account", result.optString("account", getUserAccount()))
                                        .putLong("a2Life", life).putLong("a2End", System.currentTimeMillis() + life).apply();
                            }
                            answer.ok(result);
                        } else {
                            FailResult f = new FailResult(code, result.optString("msg"));
                            f.setStrVal(result.optString("strVal", null));
                            f.setIntVal(result.optInt("intVal"));
                            if (result.has("url")) f.setJumpResult(new JumpResult(result.optString("url"), result.optString("token")));
                            if (code == 8) prefs().edit().remove("a2").remove("pin").apply();
                            answer.fail(f);
                        }
                    }
                });
            }
        }).start();
    }

    private JSONObject post(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        body.append("appId=").append(clientInfo == null ? 0 : clientInfo.getDwAppID());
        if (clientInfo != null && clientInfo.getUuid() != null) body.append("&uuid=").append(URLEncoder.encode(clientInfo.getUuid(), "UTF-8"));
        if (extendProxy != null) body.append("&deviceFinger=").append(URLEncoder.encode(String.valueOf(extendProxy.getDeviceFinger()), "UTF-8"));
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) continue;
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        String base = System.getProperty("stock.server", "http://127.0.0.1:8080/");
        if (!base.contains("://")) base = "http://" + base;
        HttpURLConnection c = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + "wjlogin/" + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new JSONObject(new String(b.toByteArray(), "UTF-8"));
        }
    }
}
