/*
 * Wraps the year-information response as a plain list of strings in data.
 */
package com.selroza.stock.fund.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * describe:基金年份信息实体类
 */

public class FundQuarterBean extends BaseBean {
    public ArrayList<String> data;

    public FundQuarterBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
