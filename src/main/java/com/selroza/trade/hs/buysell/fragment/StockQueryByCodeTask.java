/*
 * Runs the same search as StockQueryTask but shows no list: the first result whose viewCode equals
 * the given code and whose appStockType is set goes to the fragment; with no such result nothing
 * changes.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.Context;

import com.selroza.core.bean.StockBean;
import com.selroza.trade.hs.buysell.task.StockSearchTask;

/** Finds the stock of a code the form was given without its type, and takes it. */
class StockQueryByCodeTask extends StockQueryTask {

    private final String code;

    StockQueryByCodeTask(TransBuyFragment fragment, Context context, boolean showProgress, String keyword, String type, String code) {
        super(fragment, context, showProgress, keyword, type);
        this.code = code;
    }

    @Override
    public void onSuccess(StockSearchTask.Result result) {
        if (result == null || result.data == null) {
            return;
        }
        for (StockBean stock : result.data) {
            // The code comparison is exact and case-sensitive, and entries with a null or empty
            // type are passed over even when the code matches.
            if (code.equals(stock.viewCode) && stock.appStockType != null && !stock.appStockType.isEmpty()) {
                fragment.setStock(stock.name, stock.viewCode, stock.appStockType);
                return;
            }
        }
    }
}
