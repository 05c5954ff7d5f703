/*
 * Loads the experts the user follows. On a usable reply it replaces SelfSelectFragment's
 * expertData, re-sorts list 1, updates the empty view and adjusts the footer margin.
 */
package com.selroza.stock.selfselect.ui;

import android.content.Context;

import com.selroza.stock.selfselect.bean.SelfExpertBean;
import com.selroza.stock.selfselect.task.BaseExpertTask;

/**
 * SelfSelectFragment's expert list: the experts the user follows, shown in the list's current sort.
 */
class ExpertLoadTask extends BaseExpertTask {

    private final SelfSelectFragment fragment;

    ExpertLoadTask(SelfSelectFragment fragment, Context context, boolean refresh) {
        super(context, false);
        this.fragment = fragment;
    }

    @Override
    protected void onExecSuccess(SelfExpertBean bean) {
        // A null reply, a reply without data or a detached fragment keeps the previous list on
        // screen.
        if (bean == null || bean.data == null || !fragment.isAdded()) {
            return;
        }
        fragment.expertData = bean;
        fragment.applyCurrentSort(1);
        fragment.updateExpertEmptyState();
        fragment.setExpertFooterMarginTop2();
    }
}
