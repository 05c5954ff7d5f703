/*
 * Fetches the dictionaries from the server without a progress view. It is the fallback that
 * InquireDictionariesTask starts when nothing is stored.
 */
package com.selroza.account.activity;

import android.content.Context;


import com.selroza.account.bean.DicsBean;
import com.selroza.account.task.status.StatusQueryTask;

/** The account-opening dictionaries arrive and are stored for the step pages. */
class InquireDicsTask extends StatusQueryTask {
    private final InquireOpenAccountStatusActivity activity;

    InquireDicsTask(Context context, InquireOpenAccountStatusActivity activity) {
        super(context, false);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(DicsBean result) {
        // A reply without data caches nothing, so the step pages still lack dictionaries.
        if (result.data != null) {
            activity.cacheDictionaries(result);
        }
    }
}
