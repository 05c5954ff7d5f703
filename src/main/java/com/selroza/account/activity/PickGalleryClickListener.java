package com.selroza.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The picture-source sheet's gallery choice: hands "pic_source" 1 back to the page that opened the sheet
 * (0 camera, 1 gallery), which then opens that source.
 */
class PickGalleryClickListener implements View.OnClickListener {
    private final BottomAlertSelectorActivity activity;

    PickGalleryClickListener(BottomAlertSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pic_source", 1));
        activity.finish();
    }
}
