/*
 * Runs three kinds of login through the helper from LoginUtils: account and password, JD app
 * authorization, and captcha refresh. After either login succeeds, it fetches the user info, saves
 * it, and starts a chain of risk-control requests. Shared fields carry state between calls: the
 * account of the last password attempt, its callback, the held captcha and the risk type. init
 * must run before any login, because saving user info and unregistering read the context it
 * stores. A local broadcast receiver, registered in init, turns a third-party token into a token
 * login. Success reaches loginListener once, in fetchUserInfo.
 */
package com.jd.jr.stock.frame.login.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.login.RiskControlStore;
import com.jd.jr.stock.frame.login.bean.RiskControlBean;
import com.jd.jr.stock.frame.login.callback.ImageCodeListener;
import com.jd.jr.stock.frame.login.callback.JdAppLoginListener;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.login.risk.RiskControlRequest;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils2;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

public class LoginHandler {

    /**
     * Set only by init. It stays null until then, and unregisterReceiver does nothing while it is
     * null.
     */
    private Context context;
    /**
     * Caller callback for the current password attempt; each loginWithPassword call replaces it.
     */
    private OnLoginCallback callback;
    /**
     * Account typed in the last password login. Token login passes null instead, so the risk check
     * falls back to the nickname.
     */
    private String account;
    /**
     * Captcha picture from the last failed login. refreshImageCode2 does nothing while this is
     * null.
     */
    private PicDataInfo captchaInfo;
    /**
     * Cleared after the first successful fetch, so later results reach no listener.
     */
    private LoginListener loginListener;
    private BroadcastReceiver loginReceiver;
    /**
     * Sent with each risk-control request. It is "0" by default, reset to "0" by every
     * loginWithPassword call, and becomes "1" when a failure carries a picture.
     */
    private String riskType = "0";

    public LoginHandler(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Must precede logins: the stored context is later used to save user info and to unregister
     * the receiver.
     */
    public void init(Context context) {
        this.context = context;
        registerReceiver(context);
    }

    /**
     * 登录回调处理
     */
    private OnLoginCallback loginCallbackInternal = new OnLoginCallback() {
        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
            // The caller hears of success first; then user info is fetched with the typed account.
            loginAndSave(context, account);
            // The last argument here is "1", while the token-login path reports "3".
            StatisticsBuilder.create().reportDAU("", "", "", "6", "1");
        }

        @Override
        public void onError(ErrorResult result) {
            if (callback != null) {
                callback.onError(result);
            }
        }

        @Override
        public void onFail(FailResult result, PicDataInfo picDataInfo) {
            if (callback != null) {
                callback.onFail(result);
            }
            // Stored even when null, so a failure without a picture drops any older captcha.
            setCaptchaInfo(picDataInfo);
            if (picDataInfo != null) {
                setRiskType("1");
            }
        }

        @Override
        public void onFail(FailResult result) {
            if (callback != null) {
                callback.onFail(result);
            }
        }
    };

    /**
     * 设置验证码
     */
    public void setCaptchaInfo(PicDataInfo captchaInfo) {
        this.captchaInfo = captchaInfo;
    }

    /**
     * 设置风险类型
     */
    public void setRiskType(String riskType) {
        this.riskType = riskType;
    }

    /**
     * 手机密码登录
     */
    public void loginWithPassword(String account, String password, String captchaID, String captchaContent, OnLoginCallback callback) {
        this.account = account;
        this.callback = callback;
        this.riskType = "0";
        // The password is hashed with MD5.encrypt32 before it leaves this class. Results come back
        // through loginCallbackInternal, which forwards them and then runs the post-login steps.
        LoginUtils.getWJLoginHelper().JDLoginWithPasswordNew(account, MD5.encrypt32(password), captchaID, captchaContent, loginCallbackInternal);
    }

    /**
     * 刷新验证码
     */
    public void refreshImageCode2(final ImageCodeListener listener) {
        // With no held captcha the listener is never called at all.
        if (captchaInfo != null) {
            captchaInfo.setAuthCode("0");
            LoginUtils.getWJLoginHelper().refreshImageCode(captchaInfo, new OnDataCallback() {
                @Override
                public void onSuccess(Object data) {
                    onCaptchaLoaded((PicDataInfo) data);
                }

                public void onCaptchaLoaded(PicDataInfo data) {
                    // The new picture replaces the held one, so the next refresh builds on it.
                    captchaInfo = data;
                    if (listener != null) {
                        listener.onImageLoaded(data);
                    }
                }

                @Override
                public void onFail(FailResult result) {
                    if (listener != null) {
                        listener.onImageFail(result);
                    }
                    // Reply codes 17 and 18 drop the held captcha, which stops further refreshes
                    // until a failed login supplies a new picture.
                    if (result.getReplyCode() == 17) {
                        captchaInfo = null;
                    }
                    if (result.getReplyCode() == 18) {
                        captchaInfo = null;
                    }
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    if (listener != null) {
                        listener.onImageError(errorResult.getErrorMsg());
                    }
                }
            });
        }
    }

    /**
     * 京东APP授权登录
     */
    public void loginWithJdApp(Context context, JdAppLoginListener listener) {
        // ThirdLoginCallback only reports errors, since its onSuccess is empty. The token login in
        // this class starts from the broadcast receiver instead.
        if (!LoginUtils.getWJLoginHelper().isJDAppSupportAPI()) {
            if (listener != null) {
                listener.onAppUnsupported();
            }
        } else {
            String packageName = "jdLogin.openApp.jdMobile://virtual?action=thirdPartyLogin";
            LoginUtils.getWJLoginHelper().openJDApp(context.getApplicationContext(), packageName, new ThirdLoginCallback(context, listener));
        }
    }

    /**
     * 获取用户账号
     */
    public String getAccount() {
        return LoginUtils.getWJLoginHelper().getUserAccount();
    }

    /**
     * 检测京东客户端是否安装
     *
     * @return 安装情况
     */
    public boolean isJdAppInstalled() {
        return LoginUtils.getWJLoginHelper().isJDAppInstalled();
    }

    /**
     * After the first call this does nothing; clearing the field lets registerReceiver register
     * again.
     */
    public void unregisterReceiver() {
        if (context != null && loginReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    /**
     * 自定义京东APP回调登录
     */
    private class ThirdLoginCallback implements OnCommonCallback {
        private Context context;
        private JdAppLoginListener listener;

        public ThirdLoginCallback(Context context, JdAppLoginListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(ErrorResult errorResult) {
            ToastUtils2.showToast(context, errorResult.getErrorMsg());
            if (listener != null) {
                // Passes the whole result's toString, while onFail passes only the message.
                listener.onAppError(errorResult.toString());
            }
        }

        @Override
        public void onFail(FailResult failResult) {
            if (listener != null) {
                listener.onAppError(failResult.getMessage());
            }
        }
    }

    /**
     * 用京东授权APP信息登录
     */
    private void loginWithToken2(String token) {
        // On success, user info is fetched with a null account; errors and failures both go to
        // loginListener as a message.
        LoginUtils.getWJLoginHelper().loginWithToken(token, new OnCommonCallback() {
            @Override
            public void onSuccess() {
                if (LogUtils2.debugEnabled) {
                    LogUtils2.debug("OtherAppInterface", "授权登录成功");
                }
                loginAndSave(context, null);
                StatisticsBuilder.create().reportDAU("", "", "", "6", "3");
            }

            @Override
            public void onError(ErrorResult result) {
                if (LogUtils2.debugEnabled) {
                    LogUtils2.debug("OtherAppInterface", "授权登录" + result.getErrorMsg());
                }
                if (loginListener != null) {
                    loginListener.onLoginFail(result.getErrorMsg());
                }
            }

            @Override
            public void onFail(FailResult result) {
                if (LogUtils2.debugEnabled) {
                    LogUtils2.debug("OtherAppInterface", "授权登录" + result.getMessage());
                }
                if (loginListener != null) {
                    loginListener.onLoginFail(result.getMessage());
                }
            }
        });
    }

    /**
     * 登录成功，保存用户信息
     */
    public void loginAndSave(Context context, String account) {
        fetchUserInfo(context, account);
    }

    /**
     * 拉取用户信息
     */
    private void fetchUserInfo(final Context context, final String account) {
        // The service comes from the builder; its login("Android") observable is subscribed on the
        // IO scheduler.
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(context, ApiService.class).execute(new ResponseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                if (bean != null && bean.data != null) {
                    // Prefs are written with the context from init, while the toast uses the
                    // context passed in.
                    UserPrefs.saveUserInfo(LoginHandler.this.context, new Gson().toJson(bean));
                    ToastUtils2.showToast(context, "登录成功");
                    // The risk chain starts with type "1"; an empty account, as in token login,
                    // falls back to the fetched nickname.
                    checkRisk(TextUtils.isEmpty(account) ? bean.data.nickName : account, "1");
                    if (loginListener != null) {
                        loginListener.onLoginSuccess();
                        loginListener = null;
                    }
                } else if (loginListener != null) {
                    loginListener.onLoginFail("登录失败");
                }
            }

            @Override
            public void onFailure(String errorCode, String error) {
                ToastUtils2.showToast(context, "登录失败");
                // A failed fetch also wipes any saved user info.
                UserPrefs.clearUserInfo(context);
                if (loginListener != null) {
                    loginListener.onLoginFail(error);
                }
            }

            @Override
            public void onStart() {
            }
        }, ((ApiService) builder.getService()).login("Android").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 风险控制请求
     */
    private void checkRisk(final String account, final String type) {
        // Built on the application context, so the request does not depend on the caller's
        // context.
        RiskControlRequest request = new RiskControlRequest(AppContextUtils.getAppContext(), account, type, riskType) {
            @Override
            protected void onExecSuccess(RiskControlBean result) {
                handleRiskResult(result);
            }

            protected void handleRiskResult(RiskControlBean result) {
                // 记录当前风控信息
                if ("1".equals(type) && weakTaskContext.get() != null) {
                    RiskControlStore.saveRiskControl(weakTaskContext.get(), new Gson().toJson(result));
                }
                // Follow-up requests of type "2" or "3" stop here, so one login sends at most two
                // risk requests.
                if (result == null || result.data == null || !"1".equals(type)) {
                    return;
                }
                // Example: code "D0000001" sends type "3"; any other code, the listed four
                // included, sends type "2".
                if ("R000000".equals(result.data.code)
                        || "C000000".equals(result.data.code)
                        || "C000001".equals(result.data.code)
                        || "C000002".equals(result.data.code)) {
                    checkRisk(account, "2");
                } else if ("D0000001".equals(result.data.code)) {
                    checkRisk(account, "3");
                } else {
                    checkRisk(account, "2");
                }
            }
        };
        request.exec();
    }

    /**
     * 监听认证回调
     */
    private void registerReceiver(Context context) {
        boolean jdInstalled = isJdAppInstalled();
        // Registered only if the JD app was installed when init ran, and only once per handler.
        if (context != null && jdInstalled && loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // An empty or missing token shows a toast and notifies no listener.
                    String thirdToken = intent.getStringExtra("thirdToken");
                    if (!TextUtils.isEmpty(thirdToken)) {
                        loginWithToken2(thirdToken);
                    } else {
                        ToastUtils2.showToast(context, "授权登录失败");
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jd.wjloginclient.jdloginreceiver");
            LocalBroadcastManager.getInstance(context).registerReceiver(loginReceiver, filter);
        }
    }
}
