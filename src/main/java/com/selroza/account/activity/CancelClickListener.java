/*
 * Tapping finishes the camera activity; this listener sets no result itself, so the caller gets
 * whatever result was set before.
 */
package com.selroza.account.activity;

import android.view.View;

/** Leaves the camera page without a picture. */
class CancelClickListener implements View.OnClickListener {
    private final TakePhotoActivity activity;

    CancelClickListener(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
