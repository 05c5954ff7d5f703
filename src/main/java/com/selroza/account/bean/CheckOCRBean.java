/*
 * Carries one AccountApplyBean in the public data field, on top of whatever BaseBean holds; data
 * is null until assigned.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class CheckOCRBean extends BaseBean{

    public AccountApplyBean data ;

    public CheckOCRBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
