/*
 * Holds a list of BrokerItemBean in a private data field reached by getData and setData, unlike
 * the public data fields of the sibling wrappers.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class SelectBrokerListBean extends BaseBean {

    private List<BrokerItemBean> data ;

    public SelectBrokerListBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<BrokerItemBean> getData() {
        return data;
    }

    public void setData(List<BrokerItemBean> data) {
        this.data = data;
    }
}
