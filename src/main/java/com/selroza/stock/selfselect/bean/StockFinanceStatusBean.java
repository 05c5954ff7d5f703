/*
 * Holds only a list of strings as its data, plus a constructor whose guarded branch never runs.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 财务摘要
 *
 */

public class StockFinanceStatusBean extends BaseBean {
    public List<String> data;

    public StockFinanceStatusBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
