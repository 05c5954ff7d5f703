/*
 * When the city wheel changes, records the city, resets the district to the first, reloads that
 * city's districts and shows them from the top.
 */
package com.selroza.account.activity;

import com.jd.jr.stock.frame.widget.wheel.picker.PickerUI;

/** A city chosen: its districts fill the third wheel from its start. */
class ThreeSecondItemClickListener implements PickerUI.ItemClickListener {
    private final BottomThreePickerActivity activity;

    ThreeSecondItemClickListener(BottomThreePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which, int index, String value) {
        activity.cityIndex = index;
        // Reset before loading so districtIndex never points past the new, possibly shorter
        // district list that confirm reads.
        activity.districtIndex = 0;
        activity.loadDistricts();
        activity.districtPicker.setItems(activity, activity.districtNames);
        activity.districtPicker.show(0);
    }
}
