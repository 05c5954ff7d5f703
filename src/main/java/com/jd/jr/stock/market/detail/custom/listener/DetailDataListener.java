/*
 * Lets a detail sub-page pass loaded data up. A summary load goes to onDataUpdated by default.
 */
package com.jd.jr.stock.market.detail.custom.listener;

/**
 * 详情页的子页加载到数据（如行情摘要）后通知详情页
 */
public interface DetailDataListener {
    void onDataUpdated(Object data);

    /** 摘要加载完成：交给 onDataUpdated */
    default void onSummaryLoaded(Object summary) {
        onDataUpdated(summary);
    }
}
