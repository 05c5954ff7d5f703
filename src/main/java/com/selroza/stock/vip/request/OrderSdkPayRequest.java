/*
 * Builds a GET request to pay/sdkPay and parses the reply into OrderSDKPayBean, whose nullable
 * data carries the fields for an SDK payment.
 */
package com.selroza.stock.vip.request;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.vip.bean.OrderSDKPayBean;

/**
 * 获取订单支付信息——SDK支付
 */
public class OrderSdkPayRequest extends ApiRequest<OrderSDKPayBean> {
    private String skuCode;
    private String orderId;
    private String orightId;
    private String orightType;


    /**
     * The last two parameters arrive as type then id, the reverse of the field declaration order,
     * so callers must pass them in that order.
     */
    public OrderSdkPayRequest(Context mContext, boolean isShowDialog, String skuCode, String orderId, String orightType, String orightId) {
        super(mContext, isShowDialog);
        this.skuCode = skuCode;
        this.orderId = orderId;
        this.orightType = orightType;
        this.orightId = orightId;
    }

    @Override
    public Class<OrderSDKPayBean> getParserClass() {
        return OrderSDKPayBean.class;
    }

    @Override
    public Object getRequest() {

        // Example: skuCode S1, orderId O1, orightId R1 and orightType T give
        // skuCode=S1&count=1&orderId=O1&orightId=R1&orightType=T. A null field appears as the text
        // null.
        StringBuilder builder = new StringBuilder();
        builder.append("skuCode=").append(skuCode);
        builder.append("&count=").append(1);
        builder.append("&orderId=").append(orderId);
        builder.append("&orightId=").append(orightId);
        builder.append("&orightType=").append(orightType);

        return builder.toString();
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public String getServerUrl() {
        return "pay/sdkPay";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

}
