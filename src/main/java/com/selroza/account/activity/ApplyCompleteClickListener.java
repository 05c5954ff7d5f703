package com.selroza.account.activity;

import android.view.View;

/**
 * The end page's "done" button: the application is sent, so the page closes.
 */
class ApplyCompleteClickListener implements View.OnClickListener {
    private final ApplyEndActivity activity;

    ApplyCompleteClickListener(ApplyEndActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
