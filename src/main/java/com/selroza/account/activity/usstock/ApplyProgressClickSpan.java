/*
 * A clickable span that opens the account opening progress page and then closes the done page.
 */
package com.selroza.account.activity.usstock;

import android.text.style.ClickableSpan;
import android.view.View;


import com.selroza.core.helper.AccountOpenHelper;

/** "Account opening progress": the progress page. */
class ApplyProgressClickSpan extends ClickableSpan {
    private final USApplyEndActivity activity;

    ApplyProgressClickSpan(USApplyEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        AccountOpenHelper.getInstance().openAccountProgress(activity);
        // The progress page is started before this page closes, so it stays on screen in its
        // place.
        activity.finish();
    }
}
