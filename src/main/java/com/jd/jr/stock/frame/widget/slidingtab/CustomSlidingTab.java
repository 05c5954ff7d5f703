package com.jd.jr.stock.frame.widget.slidingtab;

public class CustomSlidingTab extends android.widget.HorizontalScrollView {
    public interface OnTabClickListener {
    }
}
