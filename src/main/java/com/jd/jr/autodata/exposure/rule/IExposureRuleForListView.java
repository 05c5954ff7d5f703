/*
 * Exposure rule for list views: picks which item positions count as visible.
 */
package com.jd.jr.autodata.exposure.rule;

import android.widget.AbsListView;

public interface IExposureRuleForListView extends IBaseExposureRule {

    /**
     * 统计listview的可见区域
     */
    int[] getRealVisibleItems(AbsListView view, int topIndex, int visibleItem);
}
