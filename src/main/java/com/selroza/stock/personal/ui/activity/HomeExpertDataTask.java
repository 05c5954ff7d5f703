/*
 * Writes one page of the followed experts' actions straight into the activity's fields: the
 * pager's data, the visibility of the section and of the header's bottom view, then the header
 * height.
 */
package com.selroza.stock.personal.ui.activity;

import android.content.Context;
import android.view.View;

import com.selroza.stock.personal.bean.ActionBean;
import com.selroza.stock.personal.task.ExpertDataTask;

/**
 * The personal home's dynamic pages: the latest actions of the followed experts; the section hides
 * while there are none.
 */
class HomeExpertDataTask extends ExpertDataTask {

    private final PersonalHomeActivity activity;

    HomeExpertDataTask(Context context, PersonalHomeActivity activity, boolean isShowProgress, int pageSize, int pageNum) {
        super(context, isShowProgress, pageSize, pageNum);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(Object result) {
        ActionBean bean = (ActionBean) result;
        // A null bean, null data and an empty list all count as no data.
        boolean hasData = bean != null && bean.data != null && !bean.data.isEmpty();
        // Passing null clears the pages through setData.
        activity.pagerAdapter.setData(hasData ? bean.data : null);
        activity.dynamicLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        if (activity.headerBottomView != null) {
            // The header's bottom view shows exactly when the section is hidden.
            activity.headerBottomView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
        // Runs last, after both visibility changes have been made.
        activity.adjustHeaderHeight();
    }
}
