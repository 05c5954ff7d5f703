/*
 * Builds the kline query from the fragment's state and hands the result back to that same
 * fragment. Whether the task pages is fixed at construction from fragment.forceReload, while
 * landscape is read from fragment.fullScreen each time the query is built. Success and failure
 * both end in done. done does nothing once the fragment is detached; otherwise it passes the bars
 * (null on failure) and the paging flag to applyKData, then sends message 0 to the fragment's
 * handler.
 */
package com.selroza.stock.chart.ui.fragment;

import android.content.Context;

import com.selroza.stock.chart.bean.USStockDetailKBean;
import com.selroza.stock.chart.task.DataLoadTask;

/**
 * BaseChartKFragment's bars (chart/kline): the newest page of the K-line type, or, when the
 * fragment loads more history, the page before lastTime; handed to applyKData, then the history
 * progress wheel is hidden.
 */
class ChartDataTask extends DataLoadTask<USStockDetailKBean> {

    private final BaseChartKFragment fragment;
    private final String code;
    private final int type;
    private final String lastTime;
    private final boolean loadMore;

    ChartDataTask(BaseChartKFragment fragment, Context context, boolean showProgress, String code, int type, String requestParam, String lastTime) {
        super(context, showProgress);
        this.fragment = fragment;
        this.code = code;
        this.type = type;
        this.loadMore = fragment.forceReload;
        // A first load ignores the given lastTime and sends an empty lastDate.
        this.lastTime = loadMore ? lastTime : "";
    }

    @Override
    public Class<USStockDetailKBean> getParserClass() {
        return USStockDetailKBean.class;
    }

    @Override
    public Object getRequest() {
        return "code=" + (code == null ? "" : code) + "&type=" + type + "&lastDate=" + (lastTime == null ? "" : lastTime)
                + "&landscape=" + fragment.fullScreen;
    }

    @Override
    public String getServerUrl() {
        return "chart/kline";
    }

    @Override
    protected void onExecSuccess(USStockDetailKBean bean) {
        done(bean);
    }

    @Override
    protected void onExecFault(String errorMessage) {
        done(null);
    }

    private void done(USStockDetailKBean bean) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.applyKData(bean, loadMore);
        fragment.messageHandler.sendEmptyMessage(0);
    }
}
