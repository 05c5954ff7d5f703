package com.jd.jr.stock.market.template.bean.newfund;

/**
 * 基金top榜 bean
 */
public class ElementFundTopItemBean {
    //排行
    public int position;
    //基金名
    public String fundName;
    //基金代码
    public String fundCode;
    //基金类型
    public String fundTypeName;
    //近期增长
    public String rateed;
    //基金类型
    public String fundType;
    //是否按涨跌着色
    public boolean isRedColor;
}
