/*
 * Builds a GET request to order/jumpInfo from a biz type and a target id, and parses the reply
 * into OrderPayBean.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.OrderPayBean;

/**
 * 获取订单支付信息
 */
public class OrderJumpInfoRequest extends ApiRequest<OrderPayBean> {
    /**
     * These are the candidate values for bizType: 0, 1 and 2. They are public and static but not
     * final.
     */
    public static int BIZ_TYPE_0 = 0;
    public static int BIZ_TYPE_1 = 1;
    public static int BIZ_TYPE_2 = 2;
    private int bizType;
    private String targetId;

    /**
     * Both values are stored as given and only read when getRequest builds the query.
     */
    public OrderJumpInfoRequest(Context mContext, boolean isShowDialog, int bizType, String targetId) {
        super(mContext, isShowDialog);
        this.bizType = bizType;
        this.targetId = targetId;
    }

    @Override
    public Class<OrderPayBean> getParserClass() {
        return OrderPayBean.class;
    }

    @Override
    public Object getRequest() {

        StringBuilder builder = new StringBuilder();
        // Example: bizType 1 and targetId "42" give bizType=1&targetId=42. A null targetId is
        // appended as the text null.
        builder.append("bizType=").append(bizType);
        builder.append("&targetId=").append(targetId);

        return builder.toString();
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "order/jumpInfo";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

}
