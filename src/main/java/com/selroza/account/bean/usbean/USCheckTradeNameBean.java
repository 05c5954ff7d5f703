/*
 * Extends BaseBean with a single boolean data field, which reads false when never assigned.
 */
package com.selroza.account.bean.usbean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class USCheckTradeNameBean extends BaseBean {

    public boolean data;

    public USCheckTradeNameBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

}
