/*
 * Carries basic stock information as a list of KeyValueLabelBean key and value pairs, one per row
 * like the sample entries; the list field stays null until something assigns it.
 */
package com.selroza.stock.usstocks.bean;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.bean.KeyValueLabelBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Description (美股基本信息bean)
 */
public class USStockDetailBaseInfoBean extends BaseBean {

    /**
     * data : [{"key":"总市值","value":"5.66-"},{"key":"流通市值","value":"5.66-"},{"key":"股票代码","value":"NYSE·BABA"}]
     */

    public List<KeyValueLabelBean> data;

    public USStockDetailBaseInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
