/*
 * Handles the title bar's back image on the margin account's done page.
 */
package com.selroza.account.activity.deposit;

import android.view.View;


import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

/** The title bar's back button of the done page. */
class ApplyTitleBackListener implements TitleBarTemplateImage.ImageClickListener {
    private final OpenDepositAccountApplyActivity activity;

    ApplyTitleBackListener(OpenDepositAccountApplyActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the page directly; the back-key handling in onKeyDown is not run here.
     */
    @Override
    public void onClick2(View v) {
        activity.finish();
    }
}
