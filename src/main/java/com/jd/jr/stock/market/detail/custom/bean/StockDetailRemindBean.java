package com.jd.jr.stock.market.detail.custom.bean;

import java.util.List;

/**
 * 详情页顶部滚动的提醒：内容中的 "$" 依次换成 values，colors 为对应的涨跌色（"1" 为涨）
 */
public class StockDetailRemindBean {
    /** 时间（毫秒） */
    public String time;
    public String content;
    public List<String> values;
    public List<String> colors;
}
