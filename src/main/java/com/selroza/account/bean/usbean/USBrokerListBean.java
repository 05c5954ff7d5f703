/*
 * Extends BaseBean with a public data list of USBrokerItemBean entries, which stays null until
 * assigned.
 */
package com.selroza.account.bean.usbean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USBrokerListBean extends BaseBean {

    public List<USBrokerItemBean> data;

    public USBrokerListBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

}
