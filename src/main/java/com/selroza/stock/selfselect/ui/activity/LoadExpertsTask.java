/*
 * Fetches the experts related to one stock code and, on success, replaces the page adapter's list
 * with the reply's data.
 */
package com.selroza.stock.selfselect.ui.activity;

import android.content.Context;

import com.selroza.stock.selfselect.bean.StockDetailExpertListBean;
import com.selroza.stock.selfselect.task.ExpertLoadTask;

/** Loads the related experts page's list into its adapter. */
class LoadExpertsTask extends ExpertLoadTask {

    private final StockExpertActivity page;

    LoadExpertsTask(Context context, StockExpertActivity page, boolean isShowProgress, String stockCode) {
        super(context, isShowProgress, stockCode);
        this.page = page;
    }

    @Override
    protected void onExecSuccess(StockDetailExpertListBean bean) {
        // A null reply or missing data leaves the adapter's current list unchanged.
        if (bean != null && bean.data != null) {
            page.adapter.refresh(bean.data);
        }
    }
}
