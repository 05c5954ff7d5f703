package com.jd.jr.stock.market.detail.newfund;

/**
 * The fund charts: yield rate against its benchmark, seven-day annual yield and income per 10,000
 * shares (money funds), and the intraday estimated net value. The value is what the chart
 * requests send and what the chart fragment's arguments carry.
 */
public enum FundChartType {
    SEVEN_PROFIT("1"),
    WAN_PROFIT("2"),
    YIELD_RATE("3"),
    REAL_TIME_VALUE("4");

    private final String value;

    FundChartType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
