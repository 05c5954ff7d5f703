/*
 * Carries a list of OpenAccountStatusItemBean in the public data field; the list is null until
 * assigned and may hold several items.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Desc: 查询开户审核状态
 */
public class InquireAccountStatusBean extends BaseBean implements Serializable{
    public List<OpenAccountStatusItemBean> data ;

    public InquireAccountStatusBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
