package com.selroza.stock.template.bean;

/**
 * One tab of the time-sharing plan element: the stock code of its chart and the tab's label.
 */
public class TimeSharingNavItemBean {

    /**
     * 股票代码（沪深）
     */
    private String code;

    /**
     * 标签名称
     */
    private String label;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
