/*
 * Runs a GET stock search with the entered code and a market type. The reply is parsed into
 * StockNewSearchBean by the base request.
 */
package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockNewSearchBean;

/**
 * Looks a stock up by its code (myNew/searchStock, StockSearchRequest's path), the market as the
 * search type. Subclasses take the matches in onExecSuccess.
 */
public class BaseSearchTask extends ApiRequest<StockNewSearchBean> {

    private final String code;
    private final String market;

    public BaseSearchTask(Context context, boolean isShowProgress, String code, String market) {
        super(context, isShowProgress, false);
        this.code = code;
        this.market = market;
    }

    /**
     * Returns whatever execCancel reports.
     */
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    public Class<StockNewSearchBean> getParserClass() {
        return StockNewSearchBean.class;
    }

    @Override
    public Object getRequest() {
        // A null market falls back to type 0. For example, code "600000" with market "1" sends
        // "inp=600000&type=1"; the code is appended as given.
        return "inp=" + code + "&type=" + (market == null ? "0" : market);
    }

    @Override
    public String getServerUrl() {
        return "myNew/searchStock";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
