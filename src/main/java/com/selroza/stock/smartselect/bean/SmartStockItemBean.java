package com.selroza.stock.smartselect.bean;

/**
 * A stock found by a selection scheme: its price, its change today (a fraction), and status 1
 * when it is new in the scheme's result.
 */
public class SmartStockItemBean {
    public String code;
    public String name;
    public double current;
    public double change1Range;
    public int status;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getCurrent() {
        return current;
    }

    public double getChange1Range() {
        return change1Range;
    }

    public int getStatus() {
        return status;
    }
}
