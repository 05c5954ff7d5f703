package com.selroza.stock.selfselect.task;

import android.content.Context;

import com.selroza.core.service.AttentionService;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.stock.selfselect.bean.StyNotStartBean;

/**
 * The followed strategies that have not started yet (the not-started strategies page).
 */
public class StyNotStartTask extends AttentionService.Request<StyNotStartBean> {

    public StyNotStartTask(Context context, boolean isShowProgress) {
        super(context, isShowProgress, "huitou/notStartStrategies", "", StyNotStartBean.class);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    /** The page that follows the loading state. */
    public void setCallback(HttpCallbacks.Callback callback) {
        setOnTaskExecStateListener(callback);
    }
}
