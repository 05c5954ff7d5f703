/*
 * Carries a public list of BankSupportBean in data, null until assigned, on top of BaseBean's own
 * content.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Desc 获取支持银行卡列表
 */
public class SupportBankListBean extends BaseBean {

    public List<BankSupportBean> data ;

    public SupportBankListBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
