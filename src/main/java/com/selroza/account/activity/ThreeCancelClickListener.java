/*
 * Closes the three-level picker without setting a result, so the opener gets the default cancelled
 * result.
 */
package com.selroza.account.activity;

import android.view.View;

/** Cancel: the picker closes with no result. */
class ThreeCancelClickListener implements View.OnClickListener {
    private final BottomThreePickerActivity activity;

    ThreeCancelClickListener(BottomThreePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
