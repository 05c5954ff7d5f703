/*
 * Describes a plan post: portfolio and plan ids, name, price and target income rate as strings,
 * creation time, text and labels.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.selroza.stock.topic.widget.bean.Target;

import java.util.List;

/**
 * 计划
 */
public class PlanInfo {
    public String portfolioId;
    public String planId;
    public String planName;
    public String price;
    public String incomeRateTarget;
    public long createdTime;
    public String content;
    @Nullable
    public List<Target> labelJson;
}
