/*
 * Unlike the other beans here it does not extend BaseBean, and its data field is a list of its own
 * type, so one instance can carry a list of others. Numbers use float, int and long primitives
 * that read 0 when absent.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import java.util.List;

/**
 * 插入股票到自选
 *
 */
public class StockPriceRemindAttendBean{

    public String stockName;
    public String stockCode;
    public String appStockType;
    public int b;
    public float changeRange;
    public float current;
    /**
     * Self-typed list, so each element has its own data field that may hold yet another list.
     */
    public List<StockPriceRemindAttendBean> data;
    public int etf;
    public int figure;
    public String market;
    public int remindType;
    public String serie;
    public float threshold;
    public long time;
    public String viewCode;

    public StockPriceRemindAttendBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
