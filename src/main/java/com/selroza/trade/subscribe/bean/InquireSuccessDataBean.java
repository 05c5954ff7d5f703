package com.selroza.trade.subscribe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The page of won subscriptions the ballot answer holds at data.page.
 */
public class InquireSuccessDataBean implements Serializable {
    public List<SubscribeSuccessItemBean> datas;

    public List<SubscribeSuccessItemBean> getDatas() {
        return datas;
    }
}
