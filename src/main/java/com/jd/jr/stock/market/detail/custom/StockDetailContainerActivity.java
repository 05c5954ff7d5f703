/*
 * Shows the detail page for one security and picks either a fund fragment or a stock fragment.
 * parseSkipParam turns the inherited parameters into a StockDetailState held in model: extraParam
 * is the type, pageParam the market and extraParam2 optional JSON. showDetailFragment then puts a
 * FundDetailFragment (market "JJ") or a StockDetailFragment into stock_detail_container. A result
 * for request 9051 re-parses and then either rebuilds the fragment or sends a new view state to
 * the current stock fragment. onResume and onPause subscribe and unsubscribe events only while a
 * stock fragment is shown.
 */
package com.jd.jr.stock.market.detail.custom;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.newfund.FundDetailFragment;

import org.json.JSONObject;

/**
 * Registers this activity under the given path with ARouter, so routed navigation can open it by
 * path.
 */
@Route(path = "/jdRouterGroupMarket/gos")
public class StockDetailContainerActivity extends BaseActivity {

    /**
     * Rebuilt on every parseSkipParam call; both fragments are built from it.
     */
    StockDetailState model;
    /**
     * Null whenever the fund page is shown, which turns off the lifecycle and result hooks that
     * target it.
     */
    StockDetailFragment stockFragment;
    FundDetailFragment fundFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // showDetailFragment dereferences model, so model must already be set before this call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_detail_container);
        showDetailFragment();
        initialized = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    /**
     * Set to true only after the first fragment has been placed in onCreate.
     */
    private boolean initialized = false;

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // A new state object on each call, so nothing from an earlier parse carries over into
        // model.
        model = new StockDetailState();
        String type = extraParam;
        String market = pageParam;
        try {
            if (!StringUtils.isEmpty(extraParam2)) {
                JSONObject jsonObject = new JSONObject(extraParam2);
                if (jsonObject != null) {
                    model.setPs(jsonObject.optString("ps"));
                    // getJSONObject throws when "param" is missing, and the catch below handles
                    // it. For {"ps":"x"}, ps is set to "x" but block and sortWord stay unset.
                    JSONObject paramJsonObject = jsonObject.getJSONObject("param");
                    if (paramJsonObject != null) {
                        model.setBlock(paramJsonObject.optString("block"));
                        model.setSortWord(paramJsonObject.optString("sortWord"));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.d("JSONException", e.toString());
        }
        if (TextUtils.isEmpty(market)) {
            finish();
        }
        String correctMarket = ColorUtils2.parseMarketCode(market);
        String stockId = ColorUtils2.buildStockUnicode(correctMarket, type, market);
        // Empty values fall back to defaults. For example, an empty type is stored as "0" and an
        // empty parsed market as "CN".
        model.setMarketCode(TextUtils.isEmpty(correctMarket) ? "CN" : correctMarket);
        model.setStockType(TextUtils.isEmpty(type) ? "0" : type);
        model.setStockCode(stockId, market);
        model.attachContext(this);
        skipArgs = ColorUtils2.buildSkipArgs(correctMarket, type);
    }

    private void showDetailFragment() {
        if (StringUtils.isEmpty(model.dismissPopup())) {
            showFallbackFragment();
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // "JJ" marks a fund, which gets its own detail page
            if ("JJ".equals(model.getMarket())) {
                fundFragment = FundDetailFragment.newInstance(model);
                // Cleared so onResume, onPause and the same-security result path no longer reach
                // the stock fragment being replaced.
                stockFragment = null;
                // commitAllowingStateLoss lets the replace run even after state was saved, for
                // example when called from onActivityResult, at the cost of the transaction
                // possibly not surviving a restore.
                ft.replace(R.id.stock_detail_container, fundFragment).commitAllowingStateLoss();
            } else {
                stockFragment = new StockDetailFragment();
                Bundle argument = new Bundle();
                // The stock page receives the model through the "detail_model" argument key, while
                // the fund page gets it through newInstance.
                argument.putSerializable("detail_model", model);
                stockFragment.setArguments(argument);
                ft.replace(R.id.stock_detail_container, stockFragment).commitAllowingStateLoss();
            }
        }
    }

    /** Without a stock type there are no pages to build: the page closes. */
    private void showFallbackFragment() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9051 && data != null) {
            // If the result has no "stockUnicode" extra, equals returns false, so this counts as a
            // change and the page is rebuilt.
            boolean marketChange = !model.getCurrentIndex().equals(data.getStringExtra("stockUnicode"));
            if (marketChange) {
                if (data != null && data.hasExtra("key_skip_param")) {
                    // skipParam is replaced only when the extra is present; otherwise the previous
                    // value stays.
                    skipParam = data.getStringExtra("key_skip_param");
                }
                // Re-parse before rebuilding, because showDetailFragment reads the new model.
                parseSkipParam();
                showDetailFragment();
            } else {
                // Same security: the model is rebuilt and its view state goes to the existing
                // stock fragment without replacing it. A shown fund fragment receives nothing.
                parseSkipParam();
                if (stockFragment != null) {
                    stockFragment.applyViewState(model.getViewState());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (stockFragment != null) {
            stockFragment.subscribeEvents();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (stockFragment != null) {
            stockFragment.unsubscribeEvents();
        }
    }
}
