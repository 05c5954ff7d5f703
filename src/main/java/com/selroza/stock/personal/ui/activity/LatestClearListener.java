package com.selroza.stock.personal.ui.activity;

import android.view.View;

import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/**
 * The latest-news page's 清空: asks the server to clear the list.
 */
class LatestClearListener implements TitleBarTemplateText.TextClickListener {

    private final PersonalLatestNewsActivity activity;

    LatestClearListener(PersonalLatestNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick3(View view) {
        activity.loadExtra();
    }
}
