package com.selroza.account.net.task;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.InquireOpenAccountResultBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Saves the applicant's personal data, trade user name and password, and the account type (cash 0, margin 1).
 */
public class SubmitPersonalInfoTask extends CancellableTask<InquireOpenAccountResultBean> {

    public SubmitPersonalInfoTask(Context context, java.util.Map<String, String> fields) {
        super(context, true, "usaccount/personal/submit", InquireOpenAccountResultBean.class);
        for (java.util.Map.Entry<String, String> e : fields.entrySet()) {
            put(e.getKey(), e.getValue());
        }
        put("pin", UserManager.getPin());
    }
}
