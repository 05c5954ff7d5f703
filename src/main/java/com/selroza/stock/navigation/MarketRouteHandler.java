/*
 * Handles TradeListener callbacks by building a router JSON skip parameter with RouterBuilder and
 * opening the page registered under a path name, passing the JSON as key_skip_param. onOrder
 * reuses onOrderDetail with fixed block code "100001" and an empty block name and tab.
 */
package com.selroza.stock.navigation;

import android.app.Activity;
import android.content.Context;

import com.jd.jr.stock.core.dispatch.TradeListener;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketRouteHandler implements TradeListener {
    @Override
    public void onOrder(Context context, int requestCode, String cms, String stockName, String stockId, int market) {
        onOrderDetail(context, requestCode, cms, stockName, stockId, market, "100001", "", "");
    }

    @Override
    public void onOrderDetail(Context context, int requestCode, String cms, String stockName, String stockId, int market, String bkCode, String bkName, String tabPos) {
        try {
            // Nests the inputs: for instance bkCode "100001", bkName "" and tabPos "" give
            // {"ps":"100001","param":{"block":"","sortWord":""}}, sent as the string value of ex2.
            JSONObject param = new JSONObject();
            param.put("block", bkName);
            param.put("sortWord", tabPos);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ps", bkCode);
            jsonObject.put("param", param);

            String json = RouterBuilder.create().base().path("gos").setFirst(stockId).setStockType(stockName).put("ex2", jsonObject.toString()).build();
            // The context must be an Activity, because the page opens for a result under
            // requestCode; any other Context throws ClassCastException.
            Router.getInstance().open(RouterPaths.pathFor("gos")).withParam("key_skip_param", json).startForResult((Activity) context, requestCode);
        } catch (JSONException e) {
            // A JSONException means no page is opened; the trace is printed only in debug mode.
            if (AppConfig2.debug)
                e.printStackTrace();
        }
    }

    @Override
    public void onStatus(Context context, int requestCode, int code, String market) {
        // The int code is turned into a string for the first slot; requestCode is not used,
        // because go() opens the page without a result.
        String json = RouterBuilder.create().base().path("goranklist").setFirst("" + code).setThird(market).build();
        Router.getInstance().open(RouterPaths.pathFor("goranklist")).withParam("key_skip_param", json).go();
    }

    @Override
    public void onCancel(Context context, int requestCode, int code, String market) {
        String json = RouterBuilder.create().base().path("hk_rank").setFirst("" + code).setThird(market).build();
        Router.getInstance().open(RouterPaths.pathFor("hk_rank")).withParam("key_skip_param", json).go();
    }
}
