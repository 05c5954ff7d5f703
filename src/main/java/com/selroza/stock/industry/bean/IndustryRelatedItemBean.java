/*
 * Serializable quote row for one security in a related list. Every market figure is kept as a
 * String. The flag field marks which of the two lists the row belongs to, using UP_STREAM or
 * DOWN_STREAM.
 */
package com.selroza.stock.industry.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

public class IndustryRelatedItemBean implements Serializable {
    public static final int UP_STREAM = 0;
    public static final int DOWN_STREAM = 1;

    /**
     * Compare against the UP_STREAM and DOWN_STREAM constants. A freshly built instance has flag
     * 0, which equals UP_STREAM, until it is set.
     */
    public int flag;//0:上游., 1:下游.

    public String uniqueCode;
    public String code;
    public String name;
    public String market;
    public String marketName;
    public String state;
    public String open;
    public String saved;
    public String current;
    public String high;
    public String turnoverRate;
    public String securitiesType;
    public String turnover;
    public String quicklySpeed;
    public String low;
    public String change;
    public String tradeTime;
    public String preClose;
    public String shareTrade;
    public String changeRange;//涨跌幅

    public IndustryRelatedItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
