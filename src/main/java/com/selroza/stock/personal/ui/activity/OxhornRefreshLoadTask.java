/*
 * Fetches the horn page's prompt and stores its title and bonus text on the activity. It then
 * starts the list from the first page, clearing the old rows. The list loads even when the prompt
 * is empty, and then the previous texts are kept.
 */
package com.selroza.stock.personal.ui.activity;

import android.content.Context;

import com.selroza.stock.find.bean.OxhornPromptBean;
import com.selroza.stock.find.task.OxhornRefreshTask;

/**
 * The horn page's header words and total, then its list from the first page.
 */
class OxhornRefreshLoadTask extends OxhornRefreshTask {

    private final PersonalOxhornActivity activity;

    OxhornRefreshLoadTask(Context context, PersonalOxhornActivity activity, boolean isShowProgress) {
        super(context, isShowProgress);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(OxhornPromptBean result) {
        if (result != null && result.data != null) {
            activity.defaultText = result.data.njtitle;
            // The bonus and its unit are joined with no space between them.
            activity.placeholderText = result.data.bonus + result.data.bonusUnit;
        }
        activity.loadOxhorn(true, false);
    }
}
