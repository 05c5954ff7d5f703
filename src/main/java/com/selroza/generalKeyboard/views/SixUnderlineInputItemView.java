/*
 * Underline-style cell of the six-digit row that sizes itself from dimension resources. Its parent
 * class swaps its background between two drawables as it is filled or cleared.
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

public class SixUnderlineInputItemView extends SixInputItemView {

    public SixUnderlineInputItemView(Context context) {
        super(context);
    }

    public SixUnderlineInputItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SixUnderlineInputItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        // Subtracts both outer margins and the five gaps between the six cells. Example: screen
        // 1080, margin 30 and gap 12 give (1080 - 60 - 60) / 6 = 160 pixels.
        int width = (widthPixels
                - (int) context.getResources().getDimension(R.dimen.security_six_underline_input_item_margin_horizontal) * 2
                - (int) context.getResources().getDimension(R.dimen.security_six_underline_input_item_margin_between) * 5) / 6;
        int height = (int) context.getResources().getDimension(R.dimen.security_six_underline_input_item_height);
        setMeasuredDimension(width, height);
    }

}
