package com.jd.jr.stock.frame.widget;

public class SwitchButton extends android.widget.CompoundButton {
}
