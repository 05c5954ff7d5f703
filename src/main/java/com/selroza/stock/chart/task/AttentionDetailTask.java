package com.selroza.stock.chart.task;

import android.content.Context;

import com.selroza.stock.selfselect.bean.StockAttDetailResponse;

/**
 * Whether the signed-in user's watchlist holds a stock (group/relation/attentionDetail: status 1,
 * data.code and data.isAtt 1 or 0). The answer goes to onPostExecute, null when the request fails.
 */
public class AttentionDetailTask extends DataLoadTask<StockAttDetailResponse> {

    private final String code;

    public AttentionDetailTask(Context context, boolean showProgress, String code) {
        super(context, showProgress);
        this.code = code;
    }

    public void execTask() {
        exec();
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return cancelLoad(mayInterruptIfRunning);
    }

    @Override
    public Class<StockAttDetailResponse> getParserClass() {
        return StockAttDetailResponse.class;
    }

    @Override
    public Object getRequest() {
        return "uniqueCode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "group/relation/attentionDetail";
    }

    @Override
    protected void onExecSuccess(StockAttDetailResponse result) {
        onPostExecute(result);
    }

    @Override
    protected void onExecFault(String errorMessage) {
        onPostExecute(null);
    }

    /** The caller's hook for the answer. */
    @Override
    protected void onPostExecute(StockAttDetailResponse result) {
    }
}
