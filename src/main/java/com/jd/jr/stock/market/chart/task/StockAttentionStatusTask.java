/*
 * Asks group/relation/isAttention by GET, sending the stock under the key uniqueCode, and parses
 * the answer into StockAttentionStatusBean.
 */
package com.jd.jr.stock.market.chart.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.chart.bean.StockAttentionStatusBean;

/**
 * 当前登录用户是否已将该股票加入自选（data 为 true 表示已加入）
 */
public class StockAttentionStatusTask extends ApiRequest {
    private String code;

    public StockAttentionStatusTask(Context context, boolean showProgress, String code) {
        super(context, showProgress);
        this.code = code;
    }

    @Override
    public Class getParserClass() {
        return StockAttentionStatusBean.class;
    }

    @Override
    public Object getRequest() {
        // A null code is sent as "uniqueCode=" with no value; other codes go as given, e.g.
        // "uniqueCode=X1".
        return "uniqueCode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "group/relation/isAttention";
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
