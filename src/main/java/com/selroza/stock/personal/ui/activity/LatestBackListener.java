package com.selroza.stock.personal.ui.activity;

import android.view.View;

import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

/**
 * The latest-news page's back arrow: leaves the page as the back key does.
 */
class LatestBackListener implements TitleBarTemplateImage.ImageClickListener {

    private final PersonalLatestNewsActivity activity;

    LatestBackListener(PersonalLatestNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick2(View view) {
        activity.onBackPressed();
    }
}
