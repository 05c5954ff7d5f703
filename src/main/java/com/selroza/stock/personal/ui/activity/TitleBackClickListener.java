package com.selroza.stock.personal.ui.activity;

import android.view.View;

import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

/**
 * The personal home's back arrow: leaves the page as the back key does.
 */
class TitleBackClickListener implements TitleBarTemplateImage.ImageClickListener {

    private final PersonalHomeActivity activity;

    TitleBackClickListener(PersonalHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick2(View view) {
        activity.onBackPressed();
    }
}
