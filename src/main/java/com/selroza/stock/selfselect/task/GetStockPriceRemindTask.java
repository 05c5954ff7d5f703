/*
 * Sends a GET for one stock's price-reminder settings, passing the code as stockCode. The reply is
 * parsed into StockPriceRemindBean by the base request.
 */
package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockPriceRemindBean;

/**
 * 查询一只股票的价格提醒设置
 */
public class GetStockPriceRemindTask extends ApiRequest<StockPriceRemindBean> {

    private String stockCode;

    public GetStockPriceRemindTask(Context context, boolean isShowProgress, String stockCode) {
        super(context, isShowProgress, false);
        this.stockCode = stockCode;
    }

    /**
     * Returns whatever execCancel reports.
     */
    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    public Class<StockPriceRemindBean> getParserClass() {
        return StockPriceRemindBean.class;
    }

    @Override
    public Object getRequest() {
        // The code is joined with plain string concatenation, so a null stockCode goes out as the
        // text "null".
        return "stockCode=" + stockCode;
    }

    @Override
    public String getServerUrl() {
        return "remind/getPriceRemind";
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
