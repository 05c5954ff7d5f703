/*
 * Records the district wheel's chosen index, which ThreeConfirmClickListener reads to pick the
 * district's name and code.
 */
package com.selroza.account.activity;

import com.jd.jr.stock.frame.widget.wheel.picker.PickerUI;

/** A district chosen. */
class ThreeThirdItemClickListener implements PickerUI.ItemClickListener {
    private final BottomThreePickerActivity activity;

    ThreeThirdItemClickListener(BottomThreePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which, int index, String value) {
        activity.districtIndex = index;
    }
}
