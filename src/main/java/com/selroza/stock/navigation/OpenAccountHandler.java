/*
 * Implements AccountListener: onLogin fetches the "quickly_openaccount" advertisement and opens
 * its first item's jump target, falling back to the bank-selection account-opening page, while
 * every other callback forwards straight to a StockWebDelegate page.
 */
package com.selroza.stock.navigation;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.core.dispatch.AccountListener;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.web.StockWebDelegate;
import com.selroza.stock.find.api.AdvertisementRequest;
import com.selroza.stock.find.bean.AdvertisementBean;

public class OpenAccountHandler implements AccountListener {

    @Override
    public void onLogin(final Context context) {
        //开户广告
        AdvertisementRequest request = new AdvertisementRequest(context, true, "quickly_openaccount") {
            @Override
            protected void onExecSuccess(AdvertisementBean o) {
                handleAdvertisement(o);
            }

            protected void handleAdvertisement(AdvertisementBean openBean) {
                // Only the first advertisement is used; a null bean, null data, null list or empty
                // list all lead to the default account-opening page.
                if (openBean != null && openBean.data != null && openBean.data.advertList != null && openBean.data.advertList.size() > 0) {
                    AdItemBean item = openBean.data.advertList.get(0);
                    // jumpInfo is serialized to JSON for IntentFactory; a null intent or context
                    // opens nothing and does not fall back to the default page.
                    Intent intent = IntentFactory.create(context, new Gson().toJson(item.jumpInfo));
                    if (context != null && intent != null) {
                        context.startActivity(intent);
                    }
                } else {//默认开户
                    StockWebDelegate.getInstance().jumpOpenAccountSelectBank(context);
                }
            }
        };
        // Only onExecSuccess is overridden, so a failed request opens no page.
        request.exec();
    }

    @Override
    public void onRefresh(Context context) {
        StockWebDelegate.getInstance().jumpOpenAccountStatus(context);
    }

    @Override
    public void onLoginWithName(Context context, String url) {
        StockWebDelegate.getInstance().jumpTrade(context, url);
    }

    @Override
    public void onLogout(Context context) {
        StockWebDelegate.getInstance().jumpNewStockBuy(context);
    }

    @Override
    public void onLogoutWithName(Context context, String source) {
        StockWebDelegate.getInstance().jumpOpenAccount(context, source);
    }

}
