/*
 * Holds the activity it is built with and finishes it when the title bar's image is clicked, which
 * returns to the screen below.
 */
package com.selroza.stock.market.ui.activity;

import android.app.Activity;
import android.view.View;

import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

/** The title bar's back button: closes the page. */
class CompanyBackListener implements TitleBarTemplateImage.OnClickListener {

    private final Activity activity;

    CompanyBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
