/*
 * An industry and percentage pair behind private fields with plain getters and setters. percent is
 * a float with no range check.
 */
package com.selroza.stock.find.bean;

/**
 * 组合的行业 比例 列表
 */

public class HoldPieBean {
    private String industry;//行业
    private float percent;//占比

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
