/*
 * Fetches the spending list from taskCenter/getSpendList with a parameterless GET and parses it
 * into SpendGoldCoinBean. The caller chooses only the base message flag, and nothing it passes
 * reaches the query.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.SpendGoldCoinBean;

public class SpendGoldCoinRequest extends ApiRequest {
    public SpendGoldCoinRequest(Context context, boolean isShowMsg) {
        super(context, isShowMsg);
    }

    @Override
    public Class<SpendGoldCoinBean> getParserClass() {
        return SpendGoldCoinBean.class;
    }

    @Override
    public Object getRequest() {
        return null;
    }

    @Override
    public String getServerUrl() {
        return "taskCenter/getSpendList";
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
