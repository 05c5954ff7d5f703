/*
 * One cell of a financial table, holding a lable, a name and a value as Strings with getters and
 * setters that store and return them unchanged. It is Serializable and, unlike the inner beans,
 * holds no reference to an outer object.
 */
package com.selroza.stock.usstocks.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

/**
 * Description (美股财务数据bean)
 */
public class USStockFinanceInfoElementItemBean implements Serializable {
    /**
     * lable : 累计
     * value :
     */

    private String lable;
    private String name;
    private String value;

    public USStockFinanceInfoElementItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
