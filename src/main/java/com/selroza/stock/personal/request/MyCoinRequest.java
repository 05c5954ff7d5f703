/*
 * Fetches a page of gold-coin data from taskCenter/getGoldCoin via GET and parses it into
 * MyCoinBean. An int flag chooses whether the detail list is included.
 */
package com.selroza.stock.personal.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.personal.bean.MyCoinBean;

public class MyCoinRequest extends ApiRequest {

    private int pageNum;
    private int needDetail = 0;// 是否需要返回列表，默认不要

    public MyCoinRequest(Context context, boolean isShowMsg, int pageNum, int needDetail) {
        super(context, isShowMsg);
        this.pageNum = pageNum;
        this.needDetail = needDetail;
    }

    @Override
    public Class<MyCoinBean> getParserClass() {
        return MyCoinBean.class;
    }

    @Override
    public Object getRequest() {
        // The query names differ from the fields: pageNum goes out as pnum and needDetail as
        // isNeedDetail, so page 2 with detail 1 gives "pnum=2&isNeedDetail=1".
        return "pnum=" + pageNum + "&isNeedDetail=" + needDetail;
    }

    @Override
    public String getServerUrl() {
        return "taskCenter/getGoldCoin";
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
