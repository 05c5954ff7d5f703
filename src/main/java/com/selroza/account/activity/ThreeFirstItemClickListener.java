package com.selroza.account.activity;

import com.jd.jr.stock.frame.widget.wheel.picker.PickerUI;

/** A province chosen: its cities and the first city's districts fill the other two wheels from their start. */
class ThreeFirstItemClickListener implements PickerUI.ItemClickListener {
    private final BottomThreePickerActivity activity;

    ThreeFirstItemClickListener(BottomThreePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which, int index, String value) {
        activity.provinceIndex = index;
        activity.cityIndex = 0;
        activity.districtIndex = 0;
        activity.loadCities();
        activity.cityPicker.setItems(activity, activity.cityNames);
        activity.cityPicker.show(0);
        activity.districtPicker.setItems(activity, activity.districtNames);
        activity.districtPicker.show(0);
    }
}
