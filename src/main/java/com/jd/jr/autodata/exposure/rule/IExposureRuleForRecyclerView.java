/*
 * Exposure rule for RecyclerView: turns the first and last visible positions into counted items.
 */
package com.jd.jr.autodata.exposure.rule;

import android.support.v7.widget.RecyclerView;

public interface IExposureRuleForRecyclerView extends IBaseExposureRule {

    /**
     * 统计recyclerview的可见区域
     */
    int[] getRealVisibleItems(RecyclerView view, int first, int last);
}
