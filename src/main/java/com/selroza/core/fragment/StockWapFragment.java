/*
 * Web page fragment that rewrites its start URL and intercepts navigation, turning app-specific
 * links into native screens, dialogs, login prompts or events. newInstance stores the URL and two
 * flags as arguments, and onCreate copies the flags into fields that prepareWapUrl and
 * handleUrlOverride read later. prepareWapUrl may swap a topic marker for a gpsp value, append
 * appVersion and platCode, and add a session id or ask for login first. handleUrlOverride decodes
 * each URL and checks it against an ordered chain of patterns; the first match acts and returns
 * true. wapUrl, webView, activity and wapTitle come from WapFragment, and every method first
 * offers the call to PatchProxy.
 */
package com.selroza.core.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.router.IntentRouter;
import com.selroza.core.helper.AccountOpenHelper;
import com.selroza.core.service.AttentionService;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.event.StockTipEvent;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.wap.WapFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;

public class StockWapFragment extends WapFragment {
    /**
     * Shared patch hook; the anonymous callbacks below also read this same static field in their
     * own PatchProxy checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to true, so appVersion and platCode are still appended when the arguments lack the
     * flag.
     */
    private boolean needOtherParam = true;
    /**
     * When true, a login-page link opened from the page loads the configured login URL instead.
     */
    private boolean forgetPwd = false;

    /**
     * Packs the URL and both flags into the arguments bundle, which bindListeners reads back under
     * the same keys in onCreate.
     */
    public static StockWapFragment newInstance(String wapUrl, boolean isOtherParam, boolean isForgetPwd) {
        // PatchProxy takes objects, so each boolean is passed boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{wapUrl, new Byte(isOtherParam ? (byte) 1 : (byte) 0), new Byte(isForgetPwd ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5695, new Class[]{String.class, boolean.class, boolean.class}, StockWapFragment.class)) {
            return (StockWapFragment) PatchProxy.accessDispatch(new Object[]{wapUrl, new Byte(isOtherParam ? (byte) 1 : (byte) 0), new Byte(isForgetPwd ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5695, new Class[]{String.class, boolean.class, boolean.class}, StockWapFragment.class);
        }
        StockWapFragment fragment = new StockWapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("wapUrl", wapUrl);
        bundle.putBoolean("isURLNeedOtherParam", isOtherParam);
        bundle.putBoolean("isForgetPwd", isForgetPwd);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5696, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5696, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The flags must be read here, before prepareWapUrl or handleUrlOverride rely on them.
        bindListeners();
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5697, new Class[0], Void.TYPE);
            return;
        }
        // Expects arguments set as newInstance does; with no bundle, the calls below would throw.
        Bundle mBundle = getArguments();
        // The key check keeps the default of true when the flag is absent, while isForgetPwd falls
        // back to false through getBoolean.
        if (mBundle.containsKey("isURLNeedOtherParam")) {
            needOtherParam = mBundle.getBoolean("isURLNeedOtherParam");
        }
        forgetPwd = mBundle.getBoolean("isForgetPwd");
    }

    @Override
    public void prepareWapUrl(final String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 5698, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 5698, new Class[]{String.class}, Void.TYPE);
            return;
        }
        wapUrl = url;
        // Null or empty input becomes the empty string, so the contains and indexOf calls below
        // can run.
        if (TextUtils.isEmpty(wapUrl)) {
            wapUrl = "";
        }
        StringBuilder wapUrlString = new StringBuilder();

        // Topic pages need a logged-in user: without login, the login screen opens with request
        // code 9001, the activity closes and nothing else runs. With login, the marker is swapped
        // in place, e.g. "p?zixuntopicType=1&a=b" becomes "p?gpsp=<value>&a=b".
        if (wapUrl.contains("zixuntopicType=1")) {
            if (!LoginHelperProvider.isLogin()) {
                LoginHelper.goToLogin(activity,9001);
                activity.finish();
                return;
            } else {
                wapUrl = wapUrl.replace("zixuntopicType=1", "gpsp=" + LoginHelperProvider.getGpsp());
            }
        }

        if (needOtherParam) {
            wapUrlString.append(wapUrl);
            if (wapUrl.indexOf("appVersion=") == -1) {
                wapUrlString.append(wapUrlString.indexOf("?") != -1 ? "&" : "?");
                wapUrlString.append("appVersion=").append(ScreenUtils.getInstance((Context) activity).getAppVersion());
            }

            if (wapUrl.indexOf("platCode=") == -1) {
                wapUrlString.append(wapUrlString.indexOf("?") != -1 ? "&" : "?");
                wapUrlString.append("platCode=2");
            }
            wapUrl = wapUrlString.toString();
        }

        // A logged-in user always gets the session id appended. A logged-out user keeps the URL as
        // is unless it asks for needRealSid=true; then the login flow runs and, on success, the
        // sid is added and the page reloads.
        if (LoginHelperProvider.isLogin()) {
            wapUrl = IntentRouter.appendSid(activity, wapUrl);
        } else {
            //如果未登录并且连接里含有needRealSid，调出登录
            if (wapUrl.contains("needRealSid=true")) {
                // Only a successful login has an effect; on failure, wapUrl stays without a sid.
                LoginHelper.checkLogin(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5686, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5686, new Class[0], Void.TYPE);
                            return;
                        }
                        wapUrl = IntentRouter.appendSid(activity, wapUrl);
                        webView.loadUrl(wapUrl);
                    }

                    @Override
                    public void onLoginFail(String reason) {
                    }
                });
            }
        }
    }

    @Override
    public boolean handleUrlOverride(WebView view,final String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 5699, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 5699, new Class[]{WebView.class, String.class}, Boolean.TYPE);
        }
        // Stays false; it is returned when no pattern below matches or when an exception is
        // caught.
        boolean flag = false;
        try {
            // Runs for every URL, consumed or not, and is posted to the UI thread because the
            // activity's buttons and page type are changed there.
            if (activity instanceof StockWapActivity){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5687, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5687, new Class[0], Void.TYPE);
                            return;
                        }
                        ((StockWapActivity) activity).hideButtons();
                        ((StockWapActivity) activity).setFromPageType(url);
                    }
                });
            }
            // The URL is decoded once as UTF-8, and every check below works on that decoded form.
            String newUrl = URLDecoder.decode(url, "utf-8");
            // An empty decoded URL is consumed, so nothing loads.
            if (TextUtils.isEmpty(newUrl)) {
                return true;
            }
            // Any link with ".apk" after its first character is consumed and never opened.
            if (newUrl.indexOf(".apk") > 0) {
                return true;
            }
            // The number shown is everything after the first colon, e.g. "tel:10086" shows
            // "10086". Cancel just closes the dialog; the call button opens the whole decoded URL
            // with ACTION_VIEW. The link is consumed whichever button is pressed.
            if (newUrl.contains("tel:")) {
                String call = newUrl.substring(newUrl.indexOf(":") + 1);
                DialogUtils.getInstance().showConfirmDialog(activity, call, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5688, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5688, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                    }
                }, "呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5689, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5689, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
                            return;
                        }
                        dialog.dismiss();
                        if (activity != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                            activity.startActivity(intent);
                        }
                    }
                });
                return true;
            }
            if (newUrl.contains("jdgp://niuren/detail/code=")) {
                int position = newUrl.indexOf("=");
                if (newUrl.length() > position) {
                    String stockCode = newUrl.substring(position + 1);
                    AttentionService.getInstance().jumpToExpertDetail(activity,0,stockCode,0);
                }
                return true;
            }
            if (newUrl.contains("jdgp://stock/detail/code=")) {
                String stockCode = "";
                String flagStr = "";
                if (newUrl.indexOf("/isFigure=") != -1) {//为了兼容不带isFigure的url
                    String[] split = newUrl.split("code=");
                    stockCode = split[1].substring(0, split[1].indexOf("/isFigure"));
                    if (newUrl.indexOf("/name=") != -1) {//为了兼容带name的情况
                        String[] splitFlag = newUrl.split("isFigure=");
                        flagStr = splitFlag[1].substring(0, splitFlag[1].indexOf("/name"));
                    } else {
                        String[] splitFlag = newUrl.split("isFigure=");
                        flagStr = splitFlag[1];
                    }
                } else {
                    String[] split = newUrl.split("code=");
                    stockCode = split[1];
                }

                if ("true".equals(flagStr)) {
                    StockDetailLauncher.getInstance().launchStockDetail(activity, 0, "4", stockCode);
                } else {
                    StockDetailLauncher.getInstance().launchStockDetail(activity, 0, "0", stockCode);
                }

                // The analytics event is sent for every stock-detail link, whichever type was
                // chosen.
                StatisticsUtils.trackEvent(activity, "inf_infdtlsok_dnum");
                return true;
            }

            //回头宝策略设置
            if ("jdgp://huitou/settting".equals(newUrl)) {
                Intent intent = IntentUtils.createIntent(activity, "com.selroza.stock.personal.ui.activity.PersonalStrategySettingActivity");
                startActivity(intent);
                return true;
            }

            //处理开户
            if ("jdgp://stock/newAccount".equals(newUrl)) {
                AccountOpenHelper.getInstance().openAccount(activity);
                return true;
            }
            //美股对账单
            if ("jdgp://jiaweitrade/reportforms".equals(newUrl)) {
                Intent intent = IntentUtils.createIntent(activity, "com.selroza.trade.us.ui.activity.USStatementActivity");
                startActivity(intent);
                return true;
            }
            /**
             * 跳转意见反馈
             */
            if (newUrl.contains("jdgp://feedback")) {
                LoginHelper.checkLogin(activity, new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5690, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5690, new Class[0], Void.TYPE);
                            return;
                        }
                        Intent intent = IntentUtils.createIntent(activity, "com.selroza.stock.news.ui.activity.SuggestionKindPickerActivity");
                        startActivity(intent);
                    }

                    @Override
                    public void onLoginFail(String reason) {
                    }
                });

                StatisticsUtils.trackEventWithParam(activity, "psc_fedbc_num", "type", "帮助中心");
                return true;
            }

            //忘记密码 - 成功页面打开登录页
            if (forgetPwd && newUrl.contains("login.shop.example/user/login.action?appid")) {
                StatisticsUtils.trackEvent(activity, "psc_lgFpsSs_num");
                if (!TextUtils.isEmpty(ConfigHelper.getLoginUrl(activity))) {
                    webView.loadUrl(ConfigHelper.getLoginUrl(activity));
                }

                return true;
            }

            //重置密码成功，关闭页面
            if (newUrl.contains("jdgp://jdstcok_fpwsuccess")) {
                if (activity != null)
                    activity.finish();

                return true;
            }
            // 处理网页打开是调用native逻辑
            if (newUrl.contains("anxins://")) {
				// Type "video" opens the recorder with request code 9046. Type "picture" opens the
				// photo screen with 9044, using side 1 for direction "front" and 0 otherwise. Any
				// other type starts nothing.
				if (newUrl.contains("getUserMedia")) {
                    com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse(newUrl.split("[?]")[1]);
                    wapTitle = jsonObject.getString("callback");
                    String type = jsonObject.getString("type");
                    if ("video".equals(type)) {
                        Intent intent = IntentUtils.createIntent(activity, "com.selroza.web.activity.FFmpegRecorderActivity");
                        intent.putExtra("request_code", 9046);
                        intent.putExtra("check_video_code", "本人自愿开户");
                        startActivityForResult(intent, 9046);
                    } else if ("picture".equals(type)) {
                        String direction = jsonObject.getString("direction");
                        Intent intent = IntentUtils.createIntent(activity, "com.jd.jr.stock.web.activity.TakePhotoActivity");
                        intent.putExtra("request_code", 9044);
                        if (!StringUtils.isEmpty(direction) && direction.equals("front")) {
                            intent.putExtra("open_account_take_picture_side", 1);
                        } else {
                            intent.putExtra("open_account_take_picture_side", 0);
                        }
                        startActivityForResult(intent, 9044);
                    }
				} else if (newUrl.contains("getBase64Content")) {
                    com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.parse(newUrl.split("[?]")[1]);
                    wapTitle = jsonObject.getString("callback");
                    Intent intent = IntentUtils.createIntent(activity, "com.jd.jr.stock.web.activity.TakePhotoActivity");
                    intent.putExtra("request_code", 9044);
                    startActivityForResult(intent, 9044);
				} else if (newUrl.contains("closePage")) {
					activity.finish();
				} else if (newUrl.contains("toLogin")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page_type", 0);
                    bundle.putString("companyId", "11800");
                    bundle.putString("fromPage", "specify");
                    AttentionService.getInstance().jumpToLogin(activity, bundle);
				}  else if (newUrl.contains("toTrader")) {
					activity.finish();
				}
				return true;
            } else {
                // A QQ link opens QQ when it is installed and its download page when it is not.
                if (newUrl.contains("mqqapi://")) {
                    openScheme("com.tencent.mobileqq", newUrl, "http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mobileqq");
                    return true;
                }
                // For WeChat, the fallback is the fragment's current wapUrl rather than a download
                // page.
                if (newUrl.contains("weixin://")) {
                    openScheme("com.tencent.mm", newUrl, wapUrl);
                    return true;
                }

                //如果未登录并且连接里含有needRealSid，调出登录
                String realSidHost = Uri.parse(newUrl).getHost();
                if (newUrl.contains("needRealSid=true") && realSidHost != null && realSidHost.equalsIgnoreCase(Uri.parse(wapUrl).getHost())) {
                    LoginHelper.checkLogin(activity, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5691, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5691, new Class[0], Void.TYPE);
                                return;
                            }
                            webView.loadUrl(IntentRouter.appendSid(activity, newUrl));
                        }

                        @Override
                        public void onLoginFail(String reason) {
                        }
                    });
                    return true;
                }
                //链接不带sid时，登录后再打开
                if (newUrl.contains("chat.shop.example") && !newUrl.contains("sid")) {
                    LoginHelper.checkLogin(activity, new LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5692, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5692, new Class[0], Void.TYPE);
                                return;
                            }
                            LoginHelperProvider.openUrl(activity, newUrl);
                        }

                        @Override
                        public void onLoginFail(String reason) {
                        }
                    });
                    return true;
                }

                //实名认证页面，发送事件并关闭
                if (newUrl.startsWith("http://stock.shop.example/realnameauthent.html") || newUrl.startsWith("https://stock.shop.example/realnameauthent.html")) {
                    StockTipEvent tipEvent = new StockTipEvent();
                    tipEvent.setType(3);
                    EventBusUtils.post(tipEvent);
                    activity.finish();
                    return true;
                }

                //牛人消失、丢失
                if (newUrl.contains("niuren-tip/app/disappear")) {
                    StockTipEvent tipEvent = new StockTipEvent();
                    tipEvent.setType(1);
                    EventBusUtils.post(tipEvent);
                    activity.finish();
                    return true;
                }
                if (newUrl.contains("niuren-tip/app/lose")) {
                    StockTipEvent tipEvent = new StockTipEvent();
                    tipEvent.setType(2);
                    EventBusUtils.post(tipEvent);
                    activity.finish();
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Opens the scheme URL when the package is installed and the fallback URL when it is not. Any
     * exception from starting the activity is ignored, so nothing happens in that case.
     */
    private void openScheme(String packageName, String schemeUrl, String url) {
        if (PatchProxy.isSupport(new Object[]{packageName, schemeUrl, url}, this, changeQuickRedirect, false, 5700, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName, schemeUrl, url}, this, changeQuickRedirect, false, 5700, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        String exist = schemeUrl;
        if (!ScreenUtils.getInstance((Context) activity).isAppInstalled(packageName)) {
            exist = url;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(exist));
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceivedTitle(final String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 5701, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 5701, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (activity instanceof StockWapActivity){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5693, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5693, new Class[0], Void.TYPE);
                        return;
                    }
                    ((StockWapActivity)activity).setPageTitle(title);
                }
            });
        }
    }
}
