package com.selroza.stock.search.bean;

/**
 * 基金查询结果
 */
public class FundSearchBean {

    /** 是否选中 */
    public boolean isChecked = false;

    /** 基金名称 */
    public String fundName;
    /** 基金显示代码 */
    public String fundViewCode;
    /** 基金类型 */
    public String fundType;
    /** 基金子标题 */
    public String fundTitle;
    /** 基金净值 */
    public String fundValue;
    /** 涨跌幅颜色 */
    public String isGreenRed;
    /** 基金唯一代码 */
    public String fundUniqueCode;
    /** 基金类型名称 */
    public String fundTypeName;

}
