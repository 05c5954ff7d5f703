/*
 * Every page goes through one start routine. Detail pages and the A+H and Hong Kong lists are
 * found by IntentFactory from a small jump JSON, while the A-share rank list is named by its
 * class. The many alias methods all end in launch or the nine-argument openStockDetail, so a
 * change there reaches every alias. The lazily created instance holds no data, so its methods may
 * be called in any order.
 */
package com.selroza.core.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.core.jump.IntentFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a stock's detail page (route type "gos": the code as "p", the stock type as "ex", which
 * StockDetailContainerActivity reads back) and the market lists that lead to it. A non-zero
 * request code starts the page for a result.
 */
public class StockDetailLauncher {

    private static final String CN_RANK_LIST_ACTIVITY = "com.selroza.stock.market.ui.activity.MarketChangeTopCompanyActivity";

    private static StockDetailLauncher instance;

    public static synchronized StockDetailLauncher getInstance() {
        if (instance == null) {
            instance = new StockDetailLauncher();
        }
        return instance;
    }

    /**
     * Nothing starts when IntentFactory finds no screen for the detail JSON.
     */
    public void launch(Context context, int requestCode, String stockType, String stockCode) {
        Intent intent = detailIntent(context, stockType, stockCode);
        if (intent != null) {
            start(context, intent, requestCode);
        }
    }

    public void launchStockDetail(Context context, int requestCode, String stockType, String stockCode) {
        launch(context, requestCode, stockType, stockCode);
    }

    public void startStockDetail(Context context, int requestCode, String stockType, String stockCode) {
        launch(context, requestCode, stockType, stockCode);
    }

    public void openStockDetail(Context context, int requestCode, String stockType, String stockCode) {
        launch(context, requestCode, stockType, stockCode);
    }

    public void jumpToStockDetail(Context context, int requestCode, String stockType, String stockCode) {
        launch(context, requestCode, stockType, stockCode);
    }

    /** The detail page of a stock in market stockArea, opened as page detailType of that page. */
    public void open(Context context, int requestCode, String stockArea, String stockType, String stockCode, int detailType) {
        // The list type and its parameters are empty, so the page gets no list to page through.
        openStockDetail(context, requestCode, stockArea, stockType, stockCode, detailType, "", "", "");
    }

    public void launchWithMarket(Context context, int requestCode, String stockArea, String stockType, String stockCode, int detailType) {
        open(context, requestCode, stockArea, stockType, stockCode, detailType);
    }

    /** From a list (listType with its two parameters) that the detail page can page through. */
    public void openStockDetail(Context context, int requestCode, String stockArea, String stockType, String stockCode,
                                int detailType, String listType, String listParam1, String listParam2) {
        // The extras add the market, the detail page and the list next to the code and type
        // already in the route JSON; stockCode goes out under the name stockUnicode.
        Intent intent = detailIntent(context, stockType, stockCode);
        if (intent == null) {
            return;
        }
        intent.putExtra("stockArea", stockArea);
        intent.putExtra("stockType", stockType);
        intent.putExtra("stockUnicode", stockCode);
        intent.putExtra("detailType", detailType);
        intent.putExtra("listType", listType);
        intent.putExtra("listParam1", listParam1);
        intent.putExtra("listParam2", listParam2);
        start(context, intent, requestCode);
    }

    public void startStockDetail(Context context, int requestCode, String stockArea, String stockType, String stockCode,
                                 int detailType, String listType, String listParam1, String listParam2) {
        openStockDetail(context, requestCode, stockArea, stockType, stockCode, detailType, listType, listParam1, listParam2);
    }

    /** The list of stocks listed both in Shanghai/Shenzhen (A) and Hong Kong (H). */
    public void open(Context context, int requestCode) {
        // The A+H list route takes no parameter, so "p" and "ex" are empty.
        Intent intent = IntentFactory.createIntent(context, json("ahlist", "", ""));
        if (intent != null) {
            start(context, intent, requestCode);
        }
    }

    public void openHkRankList(Context context, int requestCode, int rankType, String title) {
        Intent intent = IntentFactory.createIntent(context, json("hk_rank", "", ""));
        if (intent != null) {
            // The title and rank type are added as extras to whatever Intent the hk_rank route
            // returns.
            start(context, rankIntent(intent, rankType, title), requestCode);
        }
    }

    public void openCnRankList(Context context, int requestCode, int rankType, String title) {
        Intent intent = new Intent();
        intent.setClassName(context, CN_RANK_LIST_ACTIVITY);
        // the page reads its list (0 gainers, 1 losers, 2 turnover) from server_url
        intent.putExtra("server_url", rankType == 0 ? "m/gainsList" : rankType == 1 ? "m/decreaseList" : "m/turnoverList");
        // rankIntent adds the title and the unchanged rankType, so rankType 5 asks for the
        // turnover list yet still carries 5.
        start(context, rankIntent(intent, rankType, title), requestCode);
    }

    /**
     * Adds the extras to the given Intent and returns that same object, so callers can pass it
     * straight to start.
     */
    private static Intent rankIntent(Intent intent, int rankType, String title) {
        intent.putExtra("title_name", title);
        intent.putExtra("rankType", rankType);
        return intent;
    }

    private static Intent detailIntent(Context context, String stockType, String stockCode) {
        // The code fills "p" and the stock type fills "ex"; for example, type "0" and code
        // "SH600000" give t gos, p SH600000, ex 0.
        return IntentFactory.createIntent(context, json("gos", stockCode, stockType));
    }

    /**
     * Builds the jump JSON with the route type under "t"; a JSONException gives null instead of a
     * partial JSON.
     */
    private static String json(String type, String param, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("t", type);
            json.put("p", param);
            json.put("ex", extra);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // A result is requested only when the request code is non-zero and the context is an
        // Activity; a non-zero code from any other context falls back to a plain start.
        if (requestCode != 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or Android rejects the start.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
