/*
 * Loads one page of trade details into TradeDetailFragment's shared dataList. The fragment's
 * isLoading flag is set when the task is built and cleared on success or fault. Each outcome then
 * refreshes the list views.
 */
package com.selroza.stock.chart.ui.fragment;

import android.content.Context;

import com.selroza.stock.chart.bean.TradeDetailKBean;
import com.selroza.stock.chart.task.TradeDataTask;

/**
 * TradeDetailFragment's page load: a first page (empty lastTradeTime) replaces its rows, a later one
 * is added after them.
 */
class TradeDataLoadTask extends TradeDataTask {

    private final TradeDetailFragment fragment;
    private final boolean firstPage;

    TradeDataLoadTask(TradeDetailFragment fragment, Context context, String code, String lastTradeTime, int pageSize) {
        super(context, code, lastTradeTime, pageSize);
        this.fragment = fragment;
        // Both null and "" count as the first page.
        this.firstPage = lastTradeTime == null || lastTradeTime.isEmpty();
        // Set here rather than in a callback, so the fragment reads as busy from construction
        // until success or fault.
        fragment.isLoading = true;
    }

    @Override
    public void onSuccess(TradeDetailKBean bean) {
        fragment.isLoading = false;
        // Clearing before addAll makes a first page replace the old rows, while later pages append
        // after them.
        if (firstPage) {
            fragment.dataList.clear();
        }
        // A null bean or null data adds nothing; on a first page this leaves the list empty.
        if (bean != null && bean.data != null) {
            fragment.dataList.addAll(bean.data);
        }
        done();
    }

    @Override
    protected void onExecFault(String errorMessage) {
        fragment.isLoading = false;
        done();
    }

    private void done() {
        // Views are refreshed only while refreshLayout exists, though dataList has already been
        // updated.
        if (fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.adapter.notifyDataSetChanged();
            // Passes true when rows exist.
            fragment.updateEmptyView(!fragment.dataList.isEmpty());
        }
    }
}
