package com.selroza.account.task.status;

import android.content.Context;

import com.selroza.account.bean.DicsBean;
import com.selroza.account.task.AsyncRequestTask;

/**
 * Loads the account-opening dictionaries: areas (provinces, their cities and districts), agreements per
 * broker, education and industry lists.
 */
public class StatusQueryTask extends AsyncRequestTask<DicsBean> {

    public StatusQueryTask(Context context, boolean showProgress) {
        super(context, showProgress, "openaccount/dics", DicsBean.class);
    }
}
