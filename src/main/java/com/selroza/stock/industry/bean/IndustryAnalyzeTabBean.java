/*
 * Serializable data holder for a named tab. It has a flag for showing a background color, and an
 * optional dynamic text label with its indicator value.
 */
package com.selroza.stock.industry.bean;

import cn.jiajixin.nuwa.Hack;

import java.io.Serializable;

public class IndustryAnalyzeTabBean implements Serializable {

    public String name;
    public boolean showBg;//true:显示背景色
    public String dynamicLabel;//动态文字标签
    public String dynamicValue;//动态文字指标值

    public IndustryAnalyzeTabBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
