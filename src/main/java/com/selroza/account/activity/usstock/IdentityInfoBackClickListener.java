/*
 * Forwards a tap on the identity page's title-bar image button to the activity's onBackClick, so
 * the back behaviour itself is decided by the activity.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

/** The identity page's back button. */
class IdentityInfoBackClickListener implements TitleBarTemplateImage.ImageClickListener {
    private final USIdentityInfoConfirmActivity activity;

    IdentityInfoBackClickListener(USIdentityInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick2(View v) {
        activity.onBackClick();
    }
}
