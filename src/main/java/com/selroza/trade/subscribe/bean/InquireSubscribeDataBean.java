package com.selroza.trade.subscribe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The page of subscriptions the list answer holds at data.page.
 */
public class InquireSubscribeDataBean implements Serializable {
    public List<InquireSubscribeItemBean> datas;

    public List<InquireSubscribeItemBean> getDatas() {
        return datas;
    }
}
