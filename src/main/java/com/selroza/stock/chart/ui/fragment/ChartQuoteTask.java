/*
 * Fetches the newest K-line bar for one stock from chart/kline/latest and passes the parsed
 * USStockDetailKBean to the owning fragment's onKDataReceived. The base QuoteLoadTask runs the
 * request using the parser class, request string and URL supplied here. Only successes are handed
 * on, because no fault handler is overridden.
 */
package com.selroza.stock.chart.ui.fragment;

import android.content.Context;

import com.selroza.stock.chart.bean.USStockDetailKBean;
import com.selroza.stock.chart.task.QuoteLoadTask;

/**
 * BaseChartKFragment's latest bar while the market trades (chart/kline/latest), handed to
 * onKDataReceived.
 */
class ChartQuoteTask extends QuoteLoadTask<USStockDetailKBean> {

    private final BaseChartKFragment fragment;
    private final String code;
    private final int type;

    ChartQuoteTask(BaseChartKFragment fragment, Context context, String code, int type) {
        super(context);
        this.fragment = fragment;
        this.code = code;
        this.type = type;
    }

    @Override
    public Class<USStockDetailKBean> getParserClass() {
        return USStockDetailKBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code is sent as an empty value, so code "AAPL" with type 1 gives
        // "code=AAPL&type=1" and a null code gives "code=&type=1".
        return "code=" + (code == null ? "" : code) + "&type=" + type;
    }

    @Override
    public String getServerUrl() {
        return "chart/kline/latest";
    }

    @Override
    protected void onExecSuccess(USStockDetailKBean bean) {
        fragment.onKDataReceived(bean);
    }
}
