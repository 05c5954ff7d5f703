/*
 * Adds no fields or methods to BaseBean; all it carries comes from that parent class.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class InquireOpenAccountResultBean extends BaseBean {

    public InquireOpenAccountResultBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
