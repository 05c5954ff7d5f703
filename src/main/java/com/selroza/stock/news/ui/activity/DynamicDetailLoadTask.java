/*
 * Loads one page of DynamicDetailActivity's position-change list and writes it straight into the
 * activity's adapter and recycler view. A successful page either replaces the rows or is appended
 * to them. Its item count then tells the recycler whether to keep paging, and the activity
 * refreshes its empty state. A failure is treated as an empty page.
 */
package com.selroza.stock.news.ui.activity;

import android.content.Context;

import com.selroza.stock.news.bean.NewsDynamicBean;
import com.selroza.stock.news.task.DynamicListTask;

/**
 * A page of DynamicDetailActivity's list: appended to the rows shown (append) or replacing them;
 * the list pages on while full pages come.
 */
class DynamicDetailLoadTask extends DynamicListTask {

    private final DynamicDetailActivity activity;
    private final boolean append;

    DynamicDetailLoadTask(Context context, DynamicDetailActivity activity, boolean showLoading, boolean isLoadMore, int pageSize, int pageNum, boolean append) {
        super(context, showLoading, isLoadMore, pageSize, pageNum);
        this.activity = activity;
        this.append = append;
    }

    @Override
    protected void onExecSuccess(NewsDynamicBean bean) {
        // A null bean or null data counts as zero items, so paging stops.
        int size = bean == null || bean.data == null ? 0 : bean.data.size();
        if (append) {
            activity.adapter.appendToList(bean == null ? null : bean.data);
        } else {
            activity.adapter.refresh(bean == null ? null : bean.data);
        }
        // The recycler decides from the item count whether more pages follow, and the adapter
        // takes the same answer.
        activity.adapter.setHasMore(activity.recyclerView.updateHasMore(size));
        activity.updateEmptyState();
    }

    @Override
    protected void onExecFault(String code, String errorMessage) {
        // A failed page stops paging, and the rows already shown stay as they are.
        activity.adapter.setHasMore(activity.recyclerView.updateHasMore(0));
    }
}
