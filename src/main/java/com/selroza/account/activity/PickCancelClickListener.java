package com.selroza.account.activity;

import android.view.View;

/** The picture-source sheet's cancel: closes the sheet with no choice. */
class PickCancelClickListener implements View.OnClickListener {
    private final BottomAlertSelectorActivity activity;

    PickCancelClickListener(BottomAlertSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
