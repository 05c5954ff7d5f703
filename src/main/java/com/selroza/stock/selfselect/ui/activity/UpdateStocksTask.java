package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.task.StockTask;

/** Stops following the experts removed on the editing page; the page's caller reloads then. */
class UpdateStocksTask extends StockTask {

    private final SelfExpertEditActivity page;

    UpdateStocksTask(Context context, SelfExpertEditActivity page, boolean isShowProgress, String expertIds, boolean attended) {
        super(context, isShowProgress, expertIds, attended);
        this.page = page;
    }

    @Override
    protected void onExecSuccess(BaseBean bean) {
        page.setResult(Activity.RESULT_OK);
    }
}
