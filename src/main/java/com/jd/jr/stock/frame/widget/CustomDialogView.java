package com.jd.jr.stock.frame.widget;

public class CustomDialogView extends android.widget.LinearLayout {
}
