/*
 * A no-argument notice asking for earlier data once the chart reaches its left end.
 */
package com.jd.jr.stock.kchart.listener;

/**
 * 图表滑动到最左边（更早的数据）时加载更多
 */
public interface OnChartLoadMoreListener {
    void onLoadMore();
}
