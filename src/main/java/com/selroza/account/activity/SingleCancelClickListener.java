/*
 * Closes the single picker without setting a result, so the opener gets the default cancelled
 * result.
 */
package com.selroza.account.activity;

import android.view.View;

/** Cancel: the picker closes with no result. */
class SingleCancelClickListener implements View.OnClickListener {
    private final BottomSinglePickerActivity activity;

    SingleCancelClickListener(BottomSinglePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
