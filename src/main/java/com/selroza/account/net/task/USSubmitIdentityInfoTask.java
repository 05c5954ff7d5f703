/*
 * Posts the caller's identity answers as form fields and parses the reply into
 * InquireOpenAccountResultBean.
 */
package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Saves the identity answers (job, industry, company, listed company, government official, US citizen).
 */
public class USSubmitIdentityInfoTask extends CancellableTask<InquireOpenAccountResultBean> {

    public USSubmitIdentityInfoTask(Context context, java.util.Map<String, Object> fields) {
        super(context, true, "usaccount/identity/submit", InquireOpenAccountResultBean.class);
        // Each value goes through put, so it is sent as its String.valueOf text, and a null value
        // is sent empty.
        for (java.util.Map.Entry<String, Object> e : fields.entrySet()) {
            put(e.getKey(), e.getValue());
        }
        // This comes after the caller's fields, so the signed-in pin replaces any "pin" entry the
        // map held.
        put("pin", UserManager.getPin());
    }
}
