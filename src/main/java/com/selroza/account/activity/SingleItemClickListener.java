package com.selroza.account.activity;

import com.jd.jr.stock.frame.widget.wheel.picker.PickerUI;

/** The option turned to the middle of the wheel becomes the one confirm hands back. */
class SingleItemClickListener implements PickerUI.ItemClickListener {
    private final BottomSinglePickerActivity activity;

    SingleItemClickListener(BottomSinglePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which, int index, String value) {
        activity.startPosition = index;
    }
}
