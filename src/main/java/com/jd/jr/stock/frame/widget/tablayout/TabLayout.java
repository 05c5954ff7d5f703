package com.jd.jr.stock.frame.widget.tablayout;

public class TabLayout {
    public interface OnTabSelectedListener {
    }

    public static class Tab {
    }
}
