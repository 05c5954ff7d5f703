/*
 * A clickable span over an agreement's name that opens the agreement's URL, with its title, in the
 * app's web page.
 */
package com.selroza.account.activity.usstock;

import android.text.style.ClickableSpan;
import android.view.View;


import com.jd.jr.stock.web.activity.JDWebActivity;

/** An agreement's name: opens its text. */
class AgreementLinkSpan extends ClickableSpan {
    private final USSignAgreementActivity activity;
    private final String url;
    private final String title;

    AgreementLinkSpan(USSignAgreementActivity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View widget) {
        // The web page gets 0 as its second argument and an empty string as its last.
        JDWebActivity.jump(activity, 0, url, title, "");
    }
}
