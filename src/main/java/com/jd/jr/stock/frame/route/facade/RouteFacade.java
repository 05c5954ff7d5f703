/*
 * Static entry point that forwards app-level actions to the RouteApi held in instance. Every
 * forwarding method first checks that instance is set, and most also check that the Context or
 * Activity is non-null; when a check fails, the call does nothing, or returns an empty string for
 * the getters, except openWebView, which shows a toast. openFund adds a lookup: it asks ApiService
 * for the fund's itemId and forwards only a non-empty result. getHostAppVersion alone works
 * without instance, reading the package's versionName.
 */
package com.jd.jr.stock.frame.route.facade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.frame.bean.FundIdBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.route.api.RouteApi;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;

public class RouteFacade {


    private static RouteApi getInstance() {
        return instance;
    }

    private static RouteApi instance;


    /**
     * The event type is fixed to "6"; events with an empty or null pageName or params are dropped,
     * while eventId is passed on unchecked.
     */
    public static void reportEvent(String eventId, String pageName, String params) {
        if (getInstance() != null && !TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(params)) {
            getInstance().reportEvent("6", eventId, pageName, params);
        }
    }

    public static void init(Context context) {
        if (getInstance() != null && context != null) {
            getInstance().init(context);
        }
    }

    public static void clearCache(Context context) {
        if (getInstance() != null && context != null) {
            getInstance().clearCache(context);
        }
    }

    public static void openWebView(Context context, String url, String title, boolean canRefreshOnResume) {
        if (getInstance() != null && context != null) {
            getInstance().openWebView(context, url, title, canRefreshOnResume);
        } else {
            ToastUtils2.showToast(context, "WebView无法打开");
        }
    }

    public static void logout(Context context) {
        if (getInstance() != null && context != null) {
            getInstance().logout(context);
        }
    }

    public static void openPage(Activity activity, String pageType, String pageId, String title, String params) {
        if (getInstance() != null && activity != null) {
            getInstance().openPage(activity, pageType, pageId, title, params);
        }
    }

    /**
     * The implementation's value is returned as is; "" appears only when instance or context is
     * missing.
     */
    public static String getPin(Context context) {
        return getInstance() != null && context != null ? getInstance().getPin(context) : "";
    }

    public static String getUserId(Context context) {
        return getInstance() != null && context != null ? getInstance().getUserId(context) : "";
    }

    public static String getMobile(Context context) {
        return getInstance() != null && context != null ? getInstance().getMobile(context) : "";
    }

    public static String getAccount(Context context) {
        return getInstance() != null && context != null ? getInstance().getAccount(context) : "";
    }

    /** The version of the app this library runs in (the embedding host app). */
    public static String getHostAppVersion(Context context) {
        // Any failure, including a missing package entry or a null context, yields "".
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void onUserChanged(boolean outMoney, String pin) {
        if (getInstance() != null) {
            getInstance().onUserChanged(outMoney, pin);
        }
    }

    /**
     * The fund code is first turned into an itemId by getItemIdByFundCode on the RxJava io
     * scheduler; RouteApi.openFund receives the itemId, not the code, and failures and empty data
     * are dropped silently.
     */
    public  static  void openFund(final Context context, String fundcode){
        if (getInstance() != null && context != null) {
            // Java evaluates createService(...) before the argument list, so getService() in the
            // last argument runs after the service is created.
            RequestBuilder<ApiService> serviceManager = new RequestBuilder<>();
            serviceManager.createService(context, ApiService.class).execute(
                    new ResponseCallback<FundIdBean>() {
                        @Override
                        public void onSuccess(FundIdBean fundIdBean) {
                            if(fundIdBean!=null && !StringUtils.isEmpty(fundIdBean.data)){
                                getInstance().openFund(context,fundIdBean.data);
                            }
                        }
                        @Override
                        public void onFailure(String s, String s1) {
                        }
                        @Override
                        public void onStart() {
                        }
                    }, serviceManager.getService().getItemIdByFundCode(fundcode).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }
}
