/*
 * Fetches the option dictionary from "usaccount/dics" and stores it in the session cache. It then
 * puts the cached options into the investment page's optionsMap and asks the page to bind them.
 */
package com.selroza.account.activity.usstock;

import com.selroza.account.bean.usbean.USOpenAccountDicBean;
import com.selroza.account.data.SessionCache;
import com.selroza.account.task.base.CancellableTask;


/** The answer options (goals, experience, income, assets, risk) arrive, are kept for the session and offered. */
class LoadInvestmentOptionsTask extends CancellableTask<USOpenAccountDicBean> {
    private final USInvestmentInfoActivity activity;

    LoadInvestmentOptionsTask(USInvestmentInfoActivity activity) {
        super(activity, false, "usaccount/dics", USOpenAccountDicBean.class);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(USOpenAccountDicBean result) {
        SessionCache.getInstance(activity).setOptions(result.data);
        // optionsMap is assigned before bindOptions, which takes no argument, so the field is how
        // the options reach the page.
        activity.optionsMap = SessionCache.getInstance(activity).getOptions();
        activity.bindOptions();
    }
}
