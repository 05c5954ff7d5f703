/*
 * Posts the caller's investment answers as form fields and parses the reply into
 * InquireOpenAccountResultBean.
 */
package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Saves the investment answers (goal, experience, income, assets, risk).
 */
public class USSubmitInvestmentInfoTask extends CancellableTask<InquireOpenAccountResultBean> {

    public USSubmitInvestmentInfoTask(Context context, java.util.Map<String, Object> fields) {
        super(context, true, "usaccount/investment/submit", InquireOpenAccountResultBean.class);
        // The fields keep the map's iteration order, because params is a LinkedHashMap; a null
        // value is sent empty.
        for (java.util.Map.Entry<String, Object> e : fields.entrySet()) {
            put(e.getKey(), e.getValue());
        }
        // This is put last, so it overrides any "pin" the caller's map carried.
        put("pin", UserManager.getPin());
    }
}
