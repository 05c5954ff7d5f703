/*
 * Sends one stock's price-alert settings to the server as a form POST to remind/savePriceRemind
 * and parses the reply as a StockPriceRemindBean. The constructor only stores the bean; its data
 * is read in getRequest, so edits made to the bean before then are what gets sent. cancelTask
 * forwards to the base request's cancel.
 */
package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockPriceRemindBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存一只股票的价格提醒设置：高于、低于价格与涨跌幅，各带开关（disable 为 1 时关闭）
 */
public class SaveStockPriceRemindTask extends ApiRequest<StockPriceRemindBean> {

    private StockPriceRemindBean remind;

    public SaveStockPriceRemindTask(Context context, boolean isShowProgress, StockPriceRemindBean remind) {
        super(context, isShowProgress, false);
        this.remind = remind;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    @Override
    public Class<StockPriceRemindBean> getParserClass() {
        return StockPriceRemindBean.class;
    }

    @Override
    public Object getRequest() {
        Map<String, String> params = new HashMap<>();
        // remind and its data must be non-null here, or a NullPointerException is thrown before
        // any parameter is built.
        StockPriceRemindBean.DataBean data = remind.data;
        params.put("stockCode", data.getStockCode());
        params.put("high", data.getHigh());
        // Each disable flag is turned into text with String.valueOf, so a flag of 1 is sent as
        // "1". The price and range values are sent as their getters return them.
        params.put("disableHigh", String.valueOf(data.disableHigh));
        params.put("low", data.getLow());
        params.put("disableLow", String.valueOf(data.disableLow));
        params.put("range", data.getRange());
        params.put("disableRange", String.valueOf(data.disableRange));
        // disableAll is sent in addition to the three per-field flags, as its own switch.
        params.put("disableAll", String.valueOf(data.disableAll));
        return params;
    }

    @Override
    public String getServerUrl() {
        return "remind/savePriceRemind";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
