/*
 * Loads the account-opening dictionaries in the background when the broker list is shown. It hands
 * them to that page's cache for the later steps.
 */
package com.selroza.account.activity;

import com.selroza.account.bean.DicsBean;
import com.selroza.account.task.status.StatusQueryTask;


/** The account-opening dictionaries arrive and are stored for the steps' pages. */
class BrokerDicsLoadTask extends StatusQueryTask {
    private final SelectBrokerActivity activity;

    BrokerDicsLoadTask(SelectBrokerActivity activity) {
        super(activity, false);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(DicsBean result) {
        // A reply without data leaves the cache as it was.
        if (result.data != null) {
            activity.cacheDictionaries(result);
        }
    }
}
