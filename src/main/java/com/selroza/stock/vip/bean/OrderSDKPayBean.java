/*
 * Holds the SDK payment response. The nested data object may be null, so callers must check it
 * before reading its five string fields.
 */
package com.selroza.stock.vip.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 获取订单支付信息
 */
public class OrderSDKPayBean extends BaseBean{

    @Nullable
    public DataBean data;
    public static class DataBean{
    public String redirectUrl;
    public String successUrl;
    public String merchant;
    public String orderId;
    public String signData;
    }

}
