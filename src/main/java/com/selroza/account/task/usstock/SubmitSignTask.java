/*
 * Posts the final signing fields and parses the reply into InquireOpenAccountResultBean, with the
 * progress indicator shown.
 */
package com.selroza.account.task.usstock;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Signs the agreements: the application is complete and goes to the broker.
 */
public class SubmitSignTask extends CancellableTask<InquireOpenAccountResultBean> {

    public SubmitSignTask(Context context, java.util.Map<String, Object> fields) {
        super(context, true, "usaccount/sign/submit", InquireOpenAccountResultBean.class);
        // The caller's entries are copied in the map's iteration order; a null value is sent as an
        // empty string.
        for (java.util.Map.Entry<String, Object> e : fields.entrySet()) {
            put(e.getKey(), e.getValue());
        }
        // Put after the loop, so the signed-in pin always wins over a "pin" key in fields.
        put("pin", UserManager.getPin());
    }
}
