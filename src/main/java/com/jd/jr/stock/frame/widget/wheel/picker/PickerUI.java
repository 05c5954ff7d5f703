package com.jd.jr.stock.frame.widget.wheel.picker;

public class PickerUI {
    public interface ItemClickListener {
    }

    public interface OnItemClickListener {
    }
}
