package com.jd.jr.stock.frame.widget;

public class CircleImageViewWithFlag extends android.widget.FrameLayout {
}
