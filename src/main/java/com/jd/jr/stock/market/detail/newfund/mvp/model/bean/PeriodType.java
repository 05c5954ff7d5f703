package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

/**
 * The period a fund chart covers, as the chart requests send it.
 */
public enum PeriodType {
    MONTH("1"),
    QUARTER_OF_YEAR("3"),
    HALF_OF_YEAR("6"),
    YEAR("12");

    private final String value;

    PeriodType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
