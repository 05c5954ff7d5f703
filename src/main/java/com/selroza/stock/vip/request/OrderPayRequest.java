/*
 * Builds a GET request to pay/payUrl from a SKU, order, plan and type. It adds the current user's
 * pin as sid and parses the reply into OrderPayBean.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.OrderPayBean;

/**
 * 获取订单支付信息
 */
public class OrderPayRequest extends ApiRequest<OrderPayBean> {
    private String skuCode;
    private String orderId;
    private String planId;
    private String type;

    /**
     * The parameters are stored unchanged; nothing is validated here.
     */
    public OrderPayRequest(Context mContext, boolean isShowDialog, String skuCode, String orderId, String planId, String type) {
        super(mContext, isShowDialog);
        this.skuCode = skuCode;
        this.orderId = orderId;
        this.planId = planId;
        this.type = type;
    }

    @Override
    public Class<OrderPayBean> getParserClass() {
        return OrderPayBean.class;
    }

    @Override
    public Object getRequest() {

        // Example: skuCode S1, orderId O1, type 2 and planId P1 give
        // skuCode=S1&count=1&orderId=O1&type=2&sid=<pin>&planId=P1.
        StringBuilder builder = new StringBuilder();
        builder.append("skuCode=").append(skuCode);
        // The count is fixed at 1 for every request.
        builder.append("&count=").append(1);
        builder.append("&orderId=").append(orderId);
        builder.append("&type=").append(type);
        // The pin is read when the query is built, not when the request is constructed. It
        // reflects the login state at that moment.
        builder.append("&sid=").append(LoginUtils.getDecryptedPin());
        builder.append("&planId=").append(planId);

        return builder.toString();
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "pay/payUrl";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

}
