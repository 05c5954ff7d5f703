/*
 * Issues a GET to "coin/userCoin" and parses the reply into OxhornNum, whose data holds the
 * balance string.
 */
package com.selroza.stock.find.api;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.find.bean.OxhornNum;

/**
 * 获取金币数量
 */

public class OxhornNumTask extends ApiRequest<OxhornNum> {
    /**
     * Uses the two-argument superclass constructor and passes usedCache straight through.
     */
    public OxhornNumTask(Context context, boolean usedCache) {
        super(context, usedCache);
    }

    @Override
    public Class<OxhornNum> getParserClass() {
        return OxhornNum.class;
    }

    @Override
    public Object getRequest() {
        // Supplies no query parameters.
        return null;
    }

    @Override
    public String getServerUrl() {
        return "coin/userCoin";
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
