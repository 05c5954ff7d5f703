/*
 * Loads one page of the horn list into the activity's adapter. When asked, it clears the list
 * first. It then sets the header from the activity's texts, appends the rows and decides whether
 * paging goes on. Success and failure both end in onLoadComplete, so the page's loading state is
 * released either way.
 */
package com.selroza.stock.personal.ui.activity;

import android.content.Context;

import com.selroza.stock.find.bean.OxhornTradeBean;
import com.selroza.stock.find.task.OxhornListTask;

import java.util.List;

/**
 * A page of the horn list: with isClearData it replaces the rows, else it is added below; the list
 * pages on while pages come full.
 */
class OxhornPageTask extends OxhornListTask {

    private final PersonalOxhornActivity activity;
    private final boolean isClearData;
    private final boolean isLoadMore;

    OxhornPageTask(Context context, PersonalOxhornActivity activity, boolean isClearData, int pageSize, int pageNum, boolean isLoadMore) {
        super(context, false, pageSize, pageNum);
        this.activity = activity;
        this.isClearData = isClearData;
        this.isLoadMore = isLoadMore;
    }

    @Override
    protected void onExecSuccess(OxhornTradeBean result) {
        // A null result or null data gives null rows, which count as 0 below.
        List<OxhornTradeBean.DataBean.OxhornChange> rows = result == null || result.data == null ? null : result.data.data;
        if (isClearData) {
            activity.adapter.clear();
        }
        // The header is set again on every page from defaultText and placeholderText, which
        // OxhornRefreshLoadTask fills before it asks for the first page.
        activity.adapter.setHeader(activity.defaultText, activity.placeholderText);
        activity.adapter.appendToList(rows);
        // checkHasMore gets the count of the rows just received, not the list's total.
        activity.adapter.setHasMore(activity.recyclerView.checkHasMore(rows == null ? 0 : rows.size()));
        activity.onLoadComplete(isLoadMore);
    }

    @Override
    protected void onExecFault(String errorMessage) {
        activity.onLoadComplete(isLoadMore);
    }
}
