/*
 * Puts an AccountApplyBean directly in the public data field, with no inner wrapper class, unlike
 * SaveBankCardReturnBean.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class SaveInfoReturnBean extends BaseBean {


    public AccountApplyBean data ;

    public SaveInfoReturnBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
