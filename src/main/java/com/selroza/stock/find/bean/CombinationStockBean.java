/*
 * Holds one stock of a portfolio being edited, with every value kept as a String and accessed only
 * through plain getters and setters. PositionAdapter reads percent as a fraction and multiplies it
 * by 100 for display. Being Serializable, an instance can be written with Java serialization, for
 * example into a Bundle.
 */
package com.selroza.stock.find.bean;

import java.io.Serializable;

/**
 * A stock in a portfolio being built or rebalanced: its weight (percent, as a fraction), the
 * weight before the change, and whether the server already holds it.
 */
public class CombinationStockBean implements Serializable {
    private String code;
    private String name;
    /**
     * A fraction as text, e.g. "0.25" for a weight of 25%.
     */
    private String percent;
    /**
     * The weight before this change, in the same fraction form as percent.
     */
    private String lastPercent;
    private String changeRange;
    private String limit;
    private String tradeType;
    private boolean isInServer;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getLastPercent() {
        return lastPercent;
    }

    public void setLastPercent(String lastPercent) {
        this.lastPercent = lastPercent;
    }

    public String getChangeRange() {
        return changeRange;
    }

    public void setChangeRange(String changeRange) {
        this.changeRange = changeRange;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public boolean isInServer() {
        return isInServer;
    }

    public void setIsInServer(boolean isInServer) {
        this.isInServer = isInServer;
    }
}
