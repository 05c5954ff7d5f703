package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.market.detail.custom.task.NationalDebtProfileRequest;

/**
 * 国债简况 for a bond's code; the page follows its loading state.
 */
public class NationalDebtProfileTask extends NationalDebtProfileRequest {

    public NationalDebtProfileTask(Context context, String code) {
        super(context, code);
    }

    public void setTaskStateListener(HttpTask2.ExecStateListener listener) {
        setOnTaskExecStateListener(listener);
    }
}
