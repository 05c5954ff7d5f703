package com.selroza.stock.personal.ui.activity;

import android.view.View;

import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

/**
 * The horn page's back arrow: leaves the page as the back key does.
 */
class OxhornBackListener implements TitleBarTemplateImage.ImageClickListener {

    private final PersonalOxhornActivity activity;

    OxhornBackListener(PersonalOxhornActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick2(View view) {
        activity.onBackPressed();
    }
}
