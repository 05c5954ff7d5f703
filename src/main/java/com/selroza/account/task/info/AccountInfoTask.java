package com.selroza.account.task.info;

import android.content.Context;

import com.selroza.account.bean.usbean.USDicDataBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Loads the US-stock account dictionaries (countries, income, assets, industries, experience...) that the
 * account's questionnaires offer.
 */
public class AccountInfoTask extends CancellableTask<USDicDataBean> {

    public AccountInfoTask(Context context, boolean showProgress) {
        super(context, showProgress, "usaccount/dics", USDicDataBean.class);
    }
}
