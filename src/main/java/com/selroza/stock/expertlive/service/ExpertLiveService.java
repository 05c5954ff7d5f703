/*
 * Makes the same expert head-info request as ExpertLiveApi, but reports through the ui.callback
 * DataCallback, whose failure method is onFailure.
 */
package com.selroza.stock.expertlive.service;

import android.content.Context;

import com.selroza.stock.expertlive.bean.ExpertHeadInfoBean;
import com.selroza.stock.expertlive.task.ExpertHeadInfoTask;
import com.selroza.stock.expertlive.ui.callback.DataCallback;

/**
 * Requests about an expert's live room, for the guest's pages.
 */
public class ExpertLiveService {

    /**
     * The callback must be non-null because both task callbacks call it directly; exec starts the
     * request immediately.
     */
    public static void requestExpertHeadInfo(Context context, String expertId, final DataCallback<ExpertHeadInfoBean> callback) {
        new ExpertHeadInfoTask(context, expertId) {
            @Override
            protected void onExecSuccess(ExpertHeadInfoBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            protected void onExecFault(String errorMessage) {
                callback.onFailure(errorMessage);
            }
        }.exec();
    }
}
