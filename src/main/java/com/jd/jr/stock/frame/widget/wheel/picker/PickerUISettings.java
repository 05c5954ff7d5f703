package com.jd.jr.stock.frame.widget.wheel.picker;

public class PickerUISettings {
    public static class Builder {
    }
}
