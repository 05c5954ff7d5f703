package com.selroza.stock.navigation.activity;

import android.view.View;

import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.core.helper.AccountOpenHelper;

/**
 * The quick account-opening page's US-stock button: starts the US opening (choosing the broker
 * first), or shows the progress of an opening under way; nothing once the account is open.
 */
public class UsOpenAccountClickListener implements View.OnClickListener {

    private final QuickOpenAccountActivity activity;

    public UsOpenAccountClickListener(QuickOpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.usOpenEnabled) {
            return;
        }
        if ("1".equals(v.getTag())) {
            AccountOpenHelper.getInstance().openAccountProgress(activity);
        } else {
            activity.startActivity(IntentUtils.createIntent(activity, "com.selroza.account.activity.usstock.USSelectBrokerActivity"));
        }
    }
}
