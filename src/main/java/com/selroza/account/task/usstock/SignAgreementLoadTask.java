/*
 * Form post that loads the agreement addresses for one broker's application, keyed by the broker
 * id ("dealer") and the signed-in user's pin.
 */
package com.selroza.account.task.usstock;

import android.content.Context;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.account.bean.usbean.USGetSignAgreementBean;
import com.selroza.account.task.base.CancellableTask;

/**
 * Loads the addresses of the agreements the applicant signs.
 */
public class SignAgreementLoadTask extends CancellableTask<USGetSignAgreementBean> {

    public SignAgreementLoadTask(Context context, String brokerId) {
        // The progress indicator is fixed on, because this constructor takes no showProgress flag.
        super(context, true, "usaccount/agreements", USGetSignAgreementBean.class);
        put("dealer", brokerId);
        put("pin", UserManager.getPin());
    }
}
