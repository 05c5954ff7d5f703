/*
 * Square-style cell of the six-digit row that takes its margin and height from dimension resources
 * instead of the parent's fixed dp values.
 */
package com.selroza.generalKeyboard.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.selroza.dns.R;

/**
 * **************************************************
 * 类功能描述    虚拟键盘顶部6个输入框定制界面
 * **************************************************
 */

public class SixSquareInputItemView extends SixInputItemView {
    public SixSquareInputItemView(Context context) {
        super(context);
    }

    public SixSquareInputItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SixSquareInputItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        // The margin is truncated to whole pixels before doubling. Example: a 1080-pixel screen
        // and a 30-pixel margin give (1080 - 60) / 6 = 170 pixels per cell, whatever the parent
        // offers.
        int width = (widthPixels - (int) context.getResources().getDimension(R.dimen.security_six_square_input_item_margin_horizontal) * 2) / 6;
        int height = (int) context.getResources().getDimension(R.dimen.security_six_square_input_item_height);
        setMeasuredDimension(width, height);
    }

}
