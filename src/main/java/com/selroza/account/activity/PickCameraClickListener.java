package com.selroza.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The picture-source sheet's camera choice: hands "pic_source" 0 back to the page that opened the sheet
 * (0 camera, 1 gallery), which then opens that source.
 */
class PickCameraClickListener implements View.OnClickListener {
    private final BottomAlertSelectorActivity activity;

    PickCameraClickListener(BottomAlertSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pic_source", 0));
        activity.finish();
    }
}
