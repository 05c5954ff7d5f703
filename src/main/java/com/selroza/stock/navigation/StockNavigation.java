package com.selroza.stock.navigation;

import android.content.Context;

import com.jd.jr.stock.core.dispatch.QuoteDispatcher;

/**
 * Opens the trade page of a stock tapped in a position change (a conversion, a dynamic flow's buy or
 * sell button): an increased (or unchanged) weight opens it to buy, a reduced one to sell. It hands on
 * to QuoteDispatcher.dispatchToggle, as the plan's conversion pages do with the same values.
 */
public class StockNavigation {

    public static void openStockDetail(Context context, boolean isIncrease, String stockCode, String stockName) {
        QuoteDispatcher.getInstance().dispatchToggle(context, isIncrease, stockCode, stockName);
    }
}
