package com.selroza.stock.personal.ui.activity;

import android.content.Context;

import com.selroza.stock.personal.bean.ActionBean;
import com.selroza.stock.personal.task.ExpertDataTask;

import java.util.List;

/**
 * A page of the latest-news list: the first replaces the rows (none shows the empty view), a next
 * one is added below; the list pages on while pages come full.
 */
class LatestNewsTask extends ExpertDataTask {

    private final PersonalLatestNewsActivity activity;
    private final boolean isLoadMore;

    LatestNewsTask(Context context, PersonalLatestNewsActivity activity, boolean includeCache, int pageSize, int pageNum, boolean isLoadMore) {
        super(context, includeCache, pageSize, pageNum);
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    protected void onExecSuccess(Object result) {
        List<ActionBean.DataBean> rows = result == null ? null : ((ActionBean) result).data;
        if (isLoadMore) {
            activity.adapter.appendToList(rows);
        } else {
            activity.adapter.refresh(rows);
        }
        activity.adapter.setHasMore(activity.recyclerView.checkHasMore(rows == null ? 0 : rows.size()));
        activity.onLoadComplete(isLoadMore);
    }

    @Override
    protected void onExecFault(String errorMessage) {
        activity.onLoadComplete(isLoadMore);
    }
}
