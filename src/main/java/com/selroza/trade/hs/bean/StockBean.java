/*
 * Holds one stock search result as public String and boolean fields that callers set and read
 * directly, with no checks. The only logic is toString, which builds a debug line from a subset of
 * the fields.
 */
package com.selroza.trade.hs.bean;

import cn.jiajixin.nuwa.Hack;

/**
 * 搜索股票实体信息
 */
public class StockBean {

    public String appStockType;
    public String code;
    public String changeRange;
    public String value;
    public String limit;
    public String tradeType;
    public String type;

    /**
     * 市场,证券代码前两位表示
     */
    public String market;

    /**
     * 证券名称空市场表示为中文名称
     */
    public String name;

    /**
     * 证券名称在市场表示为英文名称,空市场表示为证券英文名称
     */
    public String enName;

    public boolean isETF;
    public boolean isFigure;

    /**
     * 对外显示的证券代码字段
     */
    public String viewCode;
    /**
     * The explicit false only repeats the boolean default, so a new bean starts as not followed.
     */
    public boolean isAttentioned = false;

    public StockBean() {
        // 热修复框架要求的类引用,永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        // Only market, name, viewCode, isETF, isFigure, code and isAttentioned are printed;
        // enName, tradeType and the other fields never appear, and a null String field appends as
        // the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("StockBean{");
        sb.append("market='").append(market).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", viewCode='").append(viewCode).append('\'');
        sb.append(", isETF=").append(isETF);
        sb.append(", isFigure=").append(isFigure);
        sb.append(", code='").append(code).append('\'');
        sb.append(", isAttentioned=").append(isAttentioned);
        sb.append('}');
        return sb.toString();
    }
}
