/*
 * Loads one page of StockMarketHotspotListActivity's list, starting at a cursor, and updates the
 * activity's adapter and recycler view. It stores the cursor from the answer on the activity,
 * where the next page request reads it. Whether the list continues depends only on that cursor
 * being non-empty, not on how many items the page holds.
 */
package com.selroza.stock.news.ui.activity;

import android.content.Context;

import com.selroza.stock.news.bean.StockHotspotBean;
import com.selroza.stock.news.task.StockHotspotListTask;

/**
 * A page of StockMarketHotspotListActivity's list: appended (append) or replacing the rows shown.
 * The cursor it brings is where the next page starts; without one the list has no more.
 */
class HotspotListLoadTask extends StockHotspotListTask {

    private final StockMarketHotspotListActivity activity;
    private final boolean append;

    HotspotListLoadTask(Context context, StockMarketHotspotListActivity activity, boolean showLoading, String cursor, int pageSize, boolean append) {
        super(context, showLoading, cursor, pageSize);
        this.activity = activity;
        this.append = append;
    }

    @Override
    protected void onExecSuccess(StockHotspotBean bean) {
        StockHotspotBean.Data data = bean == null ? null : bean.data;
        if (append) {
            activity.adapter.appendToList(data == null ? null : data.list);
        } else {
            activity.adapter.refresh(data == null ? null : data.list);
        }
        // A missing cursor is stored as "", so the next call starts from the first page and
        // isEmpty below is safe.
        activity.pageCursor = data == null || data.cursor == null ? "" : data.cursor;
        // Clears the recycler's loading state before more pages are allowed, and the fault path
        // does the same.
        activity.recyclerView.setLoading(false);
        // For example, cursor "abc" keeps paging, while "" or null ends the list.
        activity.adapter.setHasMore(activity.recyclerView.setHasMore(!activity.pageCursor.isEmpty()));
        activity.updateEmptyState();
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        activity.recyclerView.setLoading(false);
        // After a failure the list stops paging until it is reloaded.
        activity.adapter.setHasMore(activity.recyclerView.setHasMore(false));
    }
}
