/*
 * Fetches the option dictionary from "usaccount/dics" and stores it in the session cache. It then
 * binds the options read back from that cache to the identity page.
 */
package com.selroza.account.activity.usstock;

import com.selroza.account.bean.usbean.USOpenAccountDicBean;
import com.selroza.account.data.SessionCache;
import com.selroza.account.task.base.CancellableTask;


/** The answer options (jobs, industries, countries) arrive, are kept for the session and offered. */
class LoadIdentityOptionsTask extends CancellableTask<USOpenAccountDicBean> {
    private final USIdentityInfoConfirmActivity activity;

    LoadIdentityOptionsTask(USIdentityInfoConfirmActivity activity) {
        super(activity, false, "usaccount/dics", USOpenAccountDicBean.class);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USOpenAccountDicBean result) {
        SessionCache.getInstance(activity).setOptions(result.data);
        // The options are read back through getOptions after setOptions, so the page binds the
        // form that the cache returns, not result.data directly.
        activity.bindOptions(SessionCache.getInstance(activity).getOptions());
    }
}
