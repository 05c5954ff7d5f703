package com.selroza.account.activity.usstock;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;


import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

/** The title bar's back button of the US-stock account pages: what the back key does on the page, then the page closes. */
class BackClickListener implements TitleBarTemplateImage.ImageClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick2(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
