/*
 * A WebView fragment that intercepts page navigations and turns recognised URLs into native
 * actions: dialing, routing to detail screens, login flows, camera and video capture for account
 * opening, launching external apps, and closing the page while posting events. newInstance stores
 * three arguments, onCreate reads them back and requests a config that supplies the
 * forget-password return URL. shouldOverrideUrl decodes each URL and tests patterns in a fixed
 * order, so the first match wins. Capture actions need runtime permissions; when they are not yet
 * granted, onRequestPermissionsResult repeats the dispatch by request code or offers the settings
 * page, reading the shared cameraDirection field.
 */
package com.jd.jr.stock.core.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.activity.StockWapActivity;
import com.jd.jr.stock.core.bean.AuthSuccess;
import com.jd.jr.stock.core.dispatch.AccountDispatcher;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.WebViewCloseEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.listener.ResultListener;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.login.handler.LoginSuccessEvent;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.PermissionUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.wap.AbstractWapFragment;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.net.URLDecoder;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

public class StockWapFragment extends AbstractWapFragment {
    /**
     * The Bundle keys written here must match the ones bindWebViewListener reads, or the flags
     * silently keep their defaults.
     */
    public static StockWapFragment newInstance(String wapUrl, boolean isNeedOtherParam, boolean isForgetPwd) {
        StockWapFragment fragment = new StockWapFragment();
        Bundle arguments = new Bundle();
        arguments.putString("wapUrl", wapUrl);
        arguments.putBoolean("isURLNeedOtherParam", isNeedOtherParam);
        arguments.putBoolean("isForgetPwd", isForgetPwd);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any page loads, so urlNeedOtherParam and isForgetPwd are set by the time
        // shouldOverrideUrl first sees a URL.
        bindWebViewListener();
        // The callback stores forgetPwdReturnUrl in forgetPwdUrl for the forget-password branch of
        // shouldOverrideUrl; it returns false when the config lacks the text section or the URL is
        // empty, and true only when a non-empty URL was stored.
        ConfigManager.getInstance().requestConfig(activity, "textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configBean) {
                if (configBean != null && configBean.data != null && configBean.data.text != null) {
                    forgetPwdUrl = configBean.data.text.forgetPwdReturnUrl;
                } else {
                    return false;
                }
                // An empty config value is normalised to "", so the later isEmpty check skips
                // loading it; if the config never arrives, the field stays null, which that check
                // also treats as empty.
                if (StringUtils.isEmpty(forgetPwdUrl)) {
                    forgetPwdUrl = "";
                    return false;
                }
                return true;
            }
        });
        //设置ActivityWindow 透明度
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onPageUrlChanged(String url) {

    }

    /**
     * urlNeedOtherParam keeps its default of true unless the key is present, while isForgetPwd
     * falls back to false because getBoolean defaults to false for a missing key.
     */
    private void bindWebViewListener() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("isURLNeedOtherParam")) {
                urlNeedOtherParam = bundle.getBoolean("isURLNeedOtherParam");
            }
            isForgetPwd = bundle.getBoolean("isForgetPwd");
        }
    }


    /**
     * Returning true means the app handled the URL and the WebView must not load it; returning
     * false lets the WebView load originUrl itself. Branches are tested top to bottom, so an
     * earlier pattern shadows a later one that the same URL also contains.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String originUrl) {
        try {
            // runOnUiThread makes the button reset run on the main thread whichever thread this
            // callback arrives on, and isUsable skips it once the activity is no longer usable.
            if (activity instanceof StockWapActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppContextUtils.isUsable(activity)) {
                            ((StockWapActivity) activity).resetButtons();
                        }
                    }
                });
            }

            final String url = URLDecoder.decode(originUrl, "utf-8");
            // An empty URL, or one containing ".apk" after its first character, is consumed here
            // and never loaded.
            if (TextUtils.isEmpty(url) || url.indexOf(".apk") > 0) {
                return true;
            }
            // The host is recorded only when the URL contains the current page URL; new URL throws
            // for a scheme it does not know, which lands in the catch block and makes the method
            // return false.
            if (!StringUtils.isEmpty(currentUrl) && url.contains(currentUrl)) {
                URL tempUrl = new URL(url);
                String host = tempUrl.getHost();
                AppContextUtils.recordTime(host);
            }
            // The dialog shows the text after the first colon, for example "tel:12345" gives
            // "12345", and the branch returns true whether or not a call is made.
            if (url.contains("tel:")) {
                // With request code 4 the dialog appears only when both permissions are already
                // held; otherwise the system prompt is shown and onRequestPermissionsResult
                // handles only the denied case.
                if (PermissionUtils.ensurePermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, 4)) {
                    DialogUtils2.getInstance().showConfirmDialog(
                            activity,
                            url.substring(url.indexOf(":") + 1),
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }

                            }, "呼叫", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    if (AppContextUtils.isUsable(activity)) {
                                        // 启动拨号界面
                                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                        activity.startActivity(intent);
                                    }
                                }
                            });
                }
                return true;
            } else if (url.contains("jdgp://niuren/detail/code=")) {
                int index = url.indexOf("=");
                if (url.length() > index) {
                    String code = url.substring(index + 1);
                    Navigator.getInstance().openRoute(code);
                }
                return true;
            } else if (url.contains("jdgp://stock/detail/code=")) {
                String code = "";
                String durl = "";
                if (url.indexOf("/isFigure=") != -1) {
                    // split takes the text between the first and second "code=", and the substring
                    // then cuts it at "/isFigure".
                    String dtCode = url.split("code=")[1];
                    code = dtCode.substring(0, dtCode.indexOf("/isFigure"));
                    if (url.indexOf("/name=") != -1) {
                        String dtIsFigure = url.split("isFigure=")[1];
                        durl = dtIsFigure.substring(0, dtIsFigure.indexOf("/name"));
                    } else {
                        durl = url.split("isFigure=")[1];
                    }
                } else {
                    code = url.split("code=")[1];
                }
                if ("true".equals(durl)) {
                    TradeDispatcher.getInstance().dispatchTrade(activity, 0, "4", code);
                } else {
                    TradeDispatcher.getInstance().dispatchTrade(activity, 0, "0", code);
                }
                return true;
            }
            // Exact equality is required here, so the same address carrying a query string or
            // trailing slash is not caught and falls through to the later checks.
            if ("jdgp://stock/newAccount".equals(url)) {
                AccountDispatcher.getInstance().dispatchLogin(activity);
                return true;
            }


            // The feedback route opens only after a successful login; a failed login is ignored,
            // and the URL is consumed either way.
            if (url.contains("jdgp://feedback")) {
                LoginHelper.login(activity, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        Router.getInstance().navigate(RouterPaths.getPath("goyjfk")).go();
                    }

                    @Override
                    public void onLoginFail(String errorMsg) {

                    }
                });
                return true;
            }
            // Applies only when the fragment was created for the forget-password flow: the login
            // page is replaced by the configured return URL, and with no URL configured the
            // navigation is still blocked.
            if (isForgetPwd && url.contains("plogin.m.stockapp.example/user/login.action")) {
                if (!TextUtils.isEmpty(forgetPwdUrl)) {
                    webView.loadUrl(forgetPwdUrl);
                }
                return true;
            }

            // A safe_token in the query completes login through backToApp, which finishes the
            // activity on success; without a token the activity is finished at once.
            if (url.contains("jdstcok_fpwsuccess")) {
                String safeToken = Uri.parse(url).getQueryParameter("safe_token");
                if (!StringUtils.isEmpty(safeToken)) {
                    backToApp(safeToken);
                } else if (activity != null) {
                    activity.finish();
                }
                return true;
            }
            // anxins智慧开户
            if (url.contains("anxins://")) {
                if (url.contains("getUserMedia")) {
                    // 视频 图片，type参数控制跳转
                    String param = url.split("[?]")[1];
                    JSONObject data = (JSONObject) JSONObject.parse(param);
                    // The JSON callback value is kept in pageTitle.
                    pageTitle = data.getString("callback");
                    String type = data.getString("type");
                    // Video uses request code 2 and needs camera, microphone and storage: if all
                    // are granted it dispatches now, otherwise onRequestPermissionsResult
                    // dispatches after the user grants them.
                    if ("video".equals(type)) {
                        if (PermissionUtils.ensurePermissions(this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2)) {
                            QuoteDispatcher.getInstance().dispatchAction(activity, 9046, "本人自愿开户");
                        }
                    } else if ("picture".equals(type)) {
                        // Only direction "front" selects 1; any other value, including a missing
                        // one, selects 0. The chosen value is kept in the field so a later
                        // permission grant dispatches with it.
                        String picType = data.getString("direction");
                        if (!StringUtils.isEmpty(picType) && "front".equals(picType)) {
                            cameraDirection = 1;
                        } else {
                            cameraDirection = 0;
                        }
                        if (PermissionUtils.ensurePermissions(this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1)) {
                            QuoteDispatcher.getInstance().dispatchAction(activity, 9044, cameraDirection);
                        }

                    }

                } else if (url.contains("getBase64Content")) {
                    // getBase64Content always sets cameraDirection to 1 and shares request code 1
                    // with the picture branch, so both are retried by the same permission-result
                    // path.
                    String param = url.split("[?]")[1];
                    JSONObject data = (JSONObject) JSONObject.parse(param);
                    pageTitle = data.getString("callback");
                    cameraDirection = 1;
                    if (PermissionUtils.ensurePermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1)) {
                        QuoteDispatcher.getInstance().dispatchAction(activity, 9044, cameraDirection);
                    }
                } else if (url.contains("closePage")) {
                    activity.finish();
                } else if (url.contains("toLogin")) {
                    QuoteDispatcher.getInstance().dispatchSelect(activity, "11800");
                } else if (url.contains("toTrader")) {
                    activity.finish();
                }
                return true;
            }

            // 打开QQ
            if (url.contains("mqqapi://")) {
                String qqPackageName = "com.tencent.mobileqq";
                String qqUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + qqPackageName;
                launchAppOrUrl(qqPackageName, url, qqUrl);
                return true;
            }

            // 打开微信
            if (url.contains("weixin://")) {
                String weiXinPkgName = "com.tencent.mm";
                launchAppOrUrl(weiXinPkgName, url, fallbackUrl);
                return true;
            }else if (url.contains("needRealSid=true")) {
                // 需要真实sid：登录后获取跳转地址并在当前页加载
                LoginHelper.login(activity, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        if (AppContextUtils.isUsable(activity)) {
                            loadRedirectUrl(url);
                        }
                    }

                    @Override
                    public void onLoginFail(String errorMsg) {

                    }
                });
                return true;
            } else if (url.contains("support.m.stockapp.example") && !url.contains("sid")) {
                // 如果跳转帮助与反馈且url没有sid
                LoginHelper.login(activity, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        if (AppContextUtils.isUsable(activity)) {
                            LoginUtils.openWapPageAlt(activity, "帮助与反馈", url);
                        }
                    }

                    @Override
                    public void onLoginFail(String errorMsg) {

                    }
                });
                return true;
            } else if (url.startsWith("http://gps.stockapp.example/realnameauthent.html")
                    || url.startsWith("https://gps.stockapp.example/realnameauthent.html")) {
                // 拦截实名认证成功跳转地址，返回历史原生界面
                WebViewCloseEvent closeEvent = new WebViewCloseEvent();
                closeEvent.setPosition(3);
                EventBusUtils.post(closeEvent);
                EventBusUtils.post(new AuthSuccess());
                activity.finish();
                return true;
            } else if (url.contains("niuren-tip/app/disappear")) {
                // 拦截牛人观察员帖子消失跳转地址，返回历史牛人帖子界面
                WebViewCloseEvent closeEvent = new WebViewCloseEvent();
                closeEvent.setPosition(1);
                EventBusUtils.post(closeEvent);
                activity.finish();
                return true;
            } else if (url.contains("niuren-tip/app/lose")) {
                WebViewCloseEvent closeEvent = new WebViewCloseEvent();
                closeEvent.setPosition(2);
                EventBusUtils.post(closeEvent);
                activity.finish();
                return true;
            } else if (url.contains("typelogin_in=wjlogin&status=true")) {
                String safeToken = Uri.parse(url).getQueryParameter("safe_token");
                if (!StringUtils.isEmpty(safeToken)) {
                    backToApp(safeToken);
                }
                return true;
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 用safe_token完成H5登录并返回App
     */
    private void backToApp(String safeToken) {
        // On success a LoginSuccessEvent is posted before the activity finishes; on error or
        // failure a toast shows "message&code" and the page stays open.
        LoginUtils.getWJLoginHelper().h5BackToApp(safeToken, new OnCommonCallback() {
            @Override
            public void onSuccess() {
                EventBusUtils.post(new LoginSuccessEvent());
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                ToastUtils2.showToast(errorResult.getErrorMsg() + "&" + errorResult.getErrorCode());
            }

            @Override
            public void onFail(FailResult failResult) {
                ToastUtils2.showToast(failResult.getMessage() + "&" + failResult.getReplyCode());
            }
        });
    }

    /**
     * 启动app或者打开url
     */
    private void launchAppOrUrl(String packageName, String appUrl, String url) {
        // When the package is not installed, the fallback URL replaces the app URL. Any exception
        // from startActivity, for example no activity handling the URI, is swallowed, so nothing
        // happens.
        if (!DeviceInfo2.getInstance(activity).isPackageInstalled(packageName)) {
            appUrl = url;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(appUrl));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void navigateTo(final String url) {
        if (activity instanceof StockWapActivity) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (AppContextUtils.isUsable(activity)) {
                        ((StockWapActivity) activity).setTitle(url);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes 1 and 2 match those used in the anxins branches: on a full grant the
        // capture dispatch is repeated, with cameraDirection as last set. Other codes dispatch
        // nothing on a grant, and any denial builds the settings prompt.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.allGranted(grantResults)) {
            if (1 == requestCode) {
                QuoteDispatcher.getInstance().dispatchAction(activity, 9044, cameraDirection);
            } else if (2 == requestCode) {
                QuoteDispatcher.getInstance().dispatchAction(activity, 9046, "本人自愿开户");
            }
        } else {
            if (permissions.length > 0) {
                String str = "";
                // Each denied permission adds its group label once; the contains check merges read
                // and write storage, so denying camera plus both storage permissions gives
                // "相机,存储空间," before trimming.
                for (String permission : permissions) { // 收集未授予的权限名称
                    if (!PermissionUtils.isGranted(activity, new String[]{permission})) {
                        switch (permission) {
                            case Manifest.permission.CAMERA:
                                if (!str.contains("相机")) {
                                    str += "相机,";
                                }
                                break;
                            case Manifest.permission.RECORD_AUDIO:
                                if (!str.contains("麦克风")) {
                                    str += "麦克风,";
                                }
                                break;
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                if (!str.contains("存储空间")) {
                                    str += "存储空间,";
                                }
                                break;
                        }
                    }
                }

                // Drops the trailing comma; if isGranted reports every permission as held, str
                // stays "" and the dialog still appears with an empty list.
                if (!TextUtils.isEmpty(str) && str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                }
                final String permissionStrings = str;
                DialogUtils2.getInstance().showConfirmDialog(activity,
                        "提示", "为保证您正常地使用此功能，需要获取您的" + permissionStrings + "使用权限，请允许", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, "去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the app's system settings page so the user can grant the
                                // permissions manually.
                                PermissionUtils.openAppSettings(activity);
                            }
                        }, false, false);
            }
        }
    }

    /**
     * Written by the anxins branches and read again in onRequestPermissionsResult, so it must hold
     * the last requested direction until the permission result arrives.
     */
    private int cameraDirection = 1;
    /**
     * Defaults to true and is overwritten only when the argument key is present.
     */
    private boolean urlNeedOtherParam = true;
    private boolean isForgetPwd = false;
    /**
     * Stays null until the config callback sets it; the forget-password branch treats null and ""
     * alike.
     */
    private String forgetPwdUrl;

    /**
     * openJumpUrl resolves the target, and the result is loaded into the current WebView; the null
     * check covers a WebView that no longer exists when the result returns.
     */
    private void loadRedirectUrl(String url) {
        LoginUtils.openJumpUrl(url, new ResultListener() {
            @Override
            public void onResult(String result) {
                if (webView != null) {
                    webView.loadUrl(result);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
