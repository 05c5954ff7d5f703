package com.selroza.stock.selfselect.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.selfselect.task.ExpertTask;

/** Saves the experts' order of the editing page; once saved, the page closes with RESULT_OK. */
class SaveExpertTask extends ExpertTask {

    private final SelfExpertEditActivity page;

    SaveExpertTask(Context context, SelfExpertEditActivity page, boolean isShowProgress, String type, String ids) {
        super(context, isShowProgress, type, ids);
        this.page = page;
    }

    @Override
    protected void onExecSuccess(BaseBean bean) {
        page.finishWithResultCode(Activity.RESULT_OK);
    }
}
