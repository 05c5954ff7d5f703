/*
 * Posts the key to trade/hs/stockSearch and parses the reply into the nested Result, whose data
 * holds the matching StockBean list; both outcomes go to empty public hooks for subclasses to
 * override.
 */
package com.selroza.trade.hs.buysell.task;

import android.content.Context;

import com.selroza.trade.base.task.TradeTask;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.core.bean.StockBean;

import java.util.List;

/**
 * Stocks whose code or name starts with the typed text, for the order form's stock field.
 */
public class StockSearchTask extends TradeTask<StockSearchTask.Result> {

    /**
     * Declared here so the type parameter and the parse class are the same type; data may be null,
     * which StockQueryTask checks.
     */
    public static class Result extends BaseBean {
        public List<StockBean> data;
    }

    public StockSearchTask(Context context, boolean showProgress, String key) {
        super(context, showProgress, "trade/hs/stockSearch", StockSearchTask.Result.class);
        put("key", key);
    }

    public void onSuccess(StockSearchTask.Result result) {
    }

    public void onFailure(String code, String message) {
    }

    @Override
    protected void onSuccessResult(StockSearchTask.Result result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
