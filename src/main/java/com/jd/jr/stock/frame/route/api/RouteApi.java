/*
 * Contract for the app-level services that RouteFacade forwards to: setup, event reporting, cache
 * clearing, opening web, native and fund pages, logout, and reading the user's pin, id, mobile and
 * account.
 */
package com.jd.jr.stock.frame.route.api;

import android.app.Activity;
import android.content.Context;

/**
 * 统一路由服务抽象
 */

public interface RouteApi {

    void init(Context context);

    void reportEvent(String type, String eventId, String pageName, String params);

    void clearCache(Context context);

    void openWebView(Context context, String url, String title, boolean canRefreshOnResume);

    void logout(Context context);

    void openPage(Activity activity, String pageType, String pageId, String title, String params);

    String getPin(Context context);

    String getUserId(Context context);

    String getMobile(Context context);

    String getAccount(Context context);

    void onUserChanged(boolean outMoney, String pin);

    void openFund(Context context,String fundId);
}
