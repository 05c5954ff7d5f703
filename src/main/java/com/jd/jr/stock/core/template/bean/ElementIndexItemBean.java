/*
 * Carries one index quote as a plain bean: its name and codes, the current value as text, and the
 * change and change range as doubles. No checks or conversions are made in the accessors.
 */
package com.jd.jr.stock.core.template.bean;

import java.io.Serializable;

/**
 * An index in a template grid (price, change, ratio).
 */
public class ElementIndexItemBean implements Serializable {
    private String name;
    private String uniqueCode;
    private String secType;
    /**
     * Kept as a string, while change and changeRange are doubles. A missing current value stays
     * null, but missing numbers read as 0.0.
     */
    private String current;
    private double change;
    /**
     * Holds whatever scale the data uses; nothing here multiplies or divides it.
     */
    private double changeRange;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getSecType() {
        return secType;
    }

    public void setSecType(String secType) {
        this.secType = secType;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public double getChangeRange() {
        return changeRange;
    }

    public void setChangeRange(double changeRange) {
        this.changeRange = changeRange;
    }
}
