/*
 * A GET task for the "check/getTradeStatus" path that sends an optional receiveCode and parses the
 * reply into TradeStatusBean.
 */
package com.jd.jr.stock.frame.task;

import android.content.Context;

import com.selroza.trade.hs.account.bean.TradeStatusBean;
import com.jd.jr.stock.frame.utils.StringUtils;

public class TradeStatusRequest extends ApiRequest<TradeStatusBean> {

    private String receiveCode;

    public TradeStatusRequest(Context context, String receiveCode) {
        // Passes false for uploadCookies.
        super(context, false);
        this.receiveCode = receiveCode;
    }

    @Override
    public Class<TradeStatusBean> getParserClass() {
        return TradeStatusBean.class;
    }

    @Override
    public Object getRequest() {
        // An empty code gives a null request, so only the common parameters are sent.
        return StringUtils.isEmpty(receiveCode) ? null : "receiveCode=" + receiveCode;
    }

    @Override
    public String getServerUrl() {
        return "check/getTradeStatus";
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
