/*
 * Wraps the expert head-info request, turning the task's success and fault callbacks into a
 * DataCallback's onSuccess and onFailed.
 */
package com.selroza.stock.expertlive.api;

import android.content.Context;

import com.selroza.stock.expertlive.bean.ExpertHeadInfoBean;
import com.selroza.stock.expertlive.task.ExpertHeadInfoTask;
import com.selroza.stock.expertlive.ui.listener.DataCallback;

/**
 * Requests about an expert's live room.
 */
public class ExpertLiveApi {

    public static void getExpertHeadInfo(Context context, String expertId, final DataCallback<ExpertHeadInfoBean> callback) {
        // The callback is called without a null check, so it must not be null. The task starts at
        // once via exec.
        new ExpertHeadInfoTask(context, expertId) {
            @Override
            protected void onExecSuccess(ExpertHeadInfoBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            protected void onExecFault(String errorMessage) {
                callback.onFailed(errorMessage);
            }
        }.exec();
    }
}
