/*
 * A LinearLayout built from XML attributes that keeps its context and, at construction, converts
 * 50 dp to pixels through DensityUtils.dp2px into headerHeight.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.utils.DensityUtils;

public class AddHeaderImageLayout extends LinearLayout {
    private final String tag = "AddHeaderImageLayout";

    private Context context;
    private int headerHeight;

    public AddHeaderImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHeight();
    }

    private void initHeight() {
        headerHeight = DensityUtils.dp2px(context, 50);
    }
}
