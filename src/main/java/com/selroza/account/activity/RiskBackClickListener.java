package com.selroza.account.activity;

import android.view.KeyEvent;
import android.view.View;

import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

/**
 * The title bar's back button: leaves the page as the back key does.
 */
class RiskBackClickListener implements TitleBarTemplateImage.ImageClickListener {
    private final RiskTestActivity activity;

    RiskBackClickListener(RiskTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick2(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
