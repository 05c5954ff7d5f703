package com.selroza.stock.navigation.activity;

import android.view.View;

import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.core.helper.AccountOpenHelper;

/**
 * The quick account-opening page's A-share button: starts the A-share opening (choosing the broker
 * first), or shows the progress of an opening under way; nothing once the account is open.
 */
public class HsOpenAccountClickListener implements View.OnClickListener {

    private final QuickOpenAccountActivity activity;

    public HsOpenAccountClickListener(QuickOpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hsOpenEnabled) {
            return;
        }
        if ("1".equals(v.getTag())) {
            AccountOpenHelper.getInstance().openAccountProgress(activity);
        } else {
            activity.startActivity(IntentUtils.createIntent(activity, "com.selroza.account.activity.SelectBrokerActivity"));
        }
    }
}
