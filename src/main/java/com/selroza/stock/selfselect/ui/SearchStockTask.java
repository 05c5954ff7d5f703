package com.selroza.stock.selfselect.ui;

import android.content.Context;

import com.selroza.stock.selfselect.task.BaseSearchTask;

/**
 * SelfSelectFragment's look-up of a stock by code and market (its startSearchTask, which nothing in
 * the fragment calls).
 */
class SearchStockTask extends BaseSearchTask {

    SearchStockTask(SelfSelectFragment fragment, Context context, boolean isShowProgress, String code, String market) {
        super(context, isShowProgress, code, market);
    }
}
