package com.jd.jr.stock.frame.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/** The app's tab strip: the design library's TabLayout (tabs from a ViewPager's page titles). */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
