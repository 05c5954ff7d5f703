/*
 * Holds one stock-screening indicator: its names and codes, raw and display bounds, the chosen
 * floor and ceiling, and UI flags for selected, expanded and added. Equality is decided by codes
 * alone, so list lookups such as contains match an indicator whether its identifier sits in code
 * or in indicatorCode. A response can also carry a nested list of indicators in data. The five
 * string constants name indicator categories. Cloning copies all fields shallowly through
 * Object.clone.
 */
package com.selroza.stock.smartselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SmartIndexBean extends BaseBean implements Serializable, Cloneable {

    private String indicatorName;
    /**
     * Alternative identifier to code; equals treats the two fields as interchangeable.
     */
    private String indicatorCode;
    // 最 小 值
    private float min;
    // 最 大 值
    private float max;
    // 最 小 值（显示值）
    private float minDisplay;
    // 最 大 值（显示值）
    private float maxDisplay;
    // 值域下限
    private float floor;
    // 值域下限（显示值）
    private float floorDisplay;
    // 默认值域下限（显示值）
    private float defaultFloorDisplay;
    // 值域上限
    private float ceiling;
    // 值域上限（显示值）
    private float ceilingDisplay;
    // 默认值域上限（显示值）
    private float defaultCeilingDisplay;
    // 是否已添加
    private boolean isAdd;
    /**
     * Nested list of indicators; a search response carries its matches here. clone leaves the copy
     * pointing at this same list.
     */
    @Nullable
    public ArrayList<SmartIndexBean> data;

    /**
     * One name per indicator group; the same five groups appear as separate lists in
     * SmartStockViewBean.
     */
    public static final String Financial = "Financial";
    public static final String Technic = "Technic";
    public static final String Valuation = "Valuation";
    public static final String Event = "Event";
    public static final String Quotation = "Quotation";

    private String name;
    private String code;
    private String description;
    //因子
    private String factor;
    //指标
    private String indicator;
    //排序
    private int sort;
    //单位
    private String unit;
    //值域
    private String range;
    /**
     * 是否选中指标
     */
    private boolean isSelect;

    /**
     * 是否展开
     */
    private boolean isExpand;

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public String getIndicatorCode() {
        return indicatorCode;
    }

    public void setIndicatorCode(String indicatorCode) {
        this.indicatorCode = indicatorCode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns name, so any view that shows the object through toString displays the indicator
     * name, or null when name is unset.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Two beans are equal when a non-null code or indicatorCode on this one matches either code
     * field on the other. Example: this.code "PE" with other.code null and other.indicatorCode
     * "PE" gives true. When both codes here are null the result is false, even against the same
     * instance, so contains cannot find such an entry.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof SmartIndexBean) {
            SmartIndexBean filedBean = (SmartIndexBean) object;
            if (filedBean == null) {
                return false;
            }

            if (code != null && (code.equals(filedBean.getCode()) || code.equals(filedBean.getIndicatorCode()))) {
                return true;
            }
            if (indicatorCode != null && (indicatorCode.equals(filedBean.getCode()) || indicatorCode.equals(filedBean.getIndicatorCode()))) {
                return true;
            }
            return false;
        }
        return false;
    }

    public float getCeiling() {
        return ceiling;
    }

    public void setCeiling(float ceiling) {
        this.ceiling = ceiling;
    }

    public float getFloor() {
        return floor;
    }

    public void setFloor(float floor) {
        this.floor = floor;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getCeilingDisplay() {
        return ceilingDisplay;
    }

    public void setCeilingDisplay(float ceilingDisplay) {
        this.ceilingDisplay = ceilingDisplay;
    }

    public float getFloorDisplay() {
        return floorDisplay;
    }

    public void setFloorDisplay(float floorDisplay) {
        this.floorDisplay = floorDisplay;
    }

    public float getMaxDisplay() {
        return maxDisplay;
    }

    public void setMaxDisplay(float maxDisplay) {
        this.maxDisplay = maxDisplay;
    }

    public float getMinDisplay() {
        return minDisplay;
    }

    public void setMinDisplay(float minDisplay) {
        this.minDisplay = minDisplay;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public float getDefaultFloorDisplay() {
        return defaultFloorDisplay;
    }

    public void setDefaultFloorDisplay(float defaultFloorDisplay) {
        this.defaultFloorDisplay = defaultFloorDisplay;
    }

    public float getDefaultCeilingDisplay() {
        return defaultCeilingDisplay;
    }

    public void setDefaultCeilingDisplay(float defaultCeilingDisplay) {
        this.defaultCeilingDisplay = defaultCeilingDisplay;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    /**
     * Shallow copy through Object.clone: the strings, floats and flags are copied, but data still
     * refers to the original list. The class implements Cloneable, so super.clone does not throw
     * here.
     */
    @Override
    protected SmartIndexBean clone() throws CloneNotSupportedException {
        return (SmartIndexBean) super.clone();
    }
}
