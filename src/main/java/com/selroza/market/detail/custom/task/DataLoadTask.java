package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.market.detail.custom.task.ReverseRepoProfileRequest;
import com.selroza.stock.detail.bean.ReverseRepoProfileBean;

/**
 * 逆回购简况 for a reverse repo's code: onSuccess with the profile, onError with the fault's code
 * and message. The owner page (an ExecStateListener) follows the loading state.
 */
public class DataLoadTask extends ReverseRepoProfileRequest {

    public DataLoadTask(Context context, String code) {
        super(context, code);
    }

    public void setOwner(Object owner) {
        if (owner instanceof HttpTask2.ExecStateListener) {
            setOnTaskExecStateListener((HttpTask2.ExecStateListener) owner);
        }
    }

    public void execTask() {
        exec();
    }

    @Override
    protected void onExecSuccess(ReverseRepoProfileBean bean) {
        onSuccess(bean);
    }

    @Override
    protected void onExecFault(String code, String message) {
        onError(code, message);
    }

    public void onSuccess(ReverseRepoProfileBean bean) {
        super.onExecSuccess(bean);
    }

    public void onError(String code, String message) {
        super.onExecFault(code, message);
    }
}
