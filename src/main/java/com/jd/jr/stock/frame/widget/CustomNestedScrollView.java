package com.jd.jr.stock.frame.widget;

public class CustomNestedScrollView extends android.support.v4.widget.NestedScrollView {
    public interface OnScrollListener {
    }
}
