/*
 * Handles the reply to unfollowing an expert. It lets the base task do its own success work, then
 * drops the captured row from SelfSelectFragment's expert list, re-sorts list 1 and refreshes the
 * expert empty view.
 */
package com.selroza.stock.selfselect.ui;

import android.content.Context;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.task.BaseExpertDetailTask;
import com.selroza.stock.selfselect.bean.SelfExpertBean;

/**
 * Stops following an expert from SelfSelectFragment's long-press menu; once the server has, the row
 * leaves the expert list.
 */
class ExpertDetailTask extends BaseExpertDetailTask {

    private final SelfSelectFragment fragment;
    private final SelfExpertBean.DataBean dataBean;

    ExpertDetailTask(SelfSelectFragment fragment, Context context, boolean isShowProgress, String expertId, boolean attended, SelfExpertBean.DataBean dataBean) {
        super(context, isShowProgress, expertId, attended);
        this.fragment = fragment;
        this.dataBean = dataBean;
    }

    @Override
    protected void onExecSuccess(BaseBean bean) {
        // The base handling runs before the fragment checks, so it happens even when the fragment
        // is detached.
        super.onExecSuccess(bean);
        // A detached fragment or a missing expert list leaves the screen as it is.
        if (!fragment.isAdded() || fragment.expertData == null || fragment.expertData.data == null) {
            return;
        }
        fragment.expertData.data.remove(dataBean);
        fragment.applyCurrentSort(1);
        fragment.updateExpertEmptyState();
    }
}
