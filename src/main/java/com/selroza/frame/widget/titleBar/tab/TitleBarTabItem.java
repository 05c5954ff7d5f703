/*
 * Inflates a small layout into itself and offers setters that forward text, icon, text color, text
 * size and background to the views found in it. TitleBarTab creates these items and applies each
 * style value to every one.
 */
package com.selroza.frame.widget.titleBar.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.AppResources;

/**
 * 头部tab的每项view
 */
public class TitleBarTabItem extends LinearLayout {
    private LinearLayout backgroundLayout;
    private TextView textView;

    /**
     * 点击接口
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param position 点击下标
         */
        void onItemClick(int position);
    }

    public TitleBarTabItem(Context context) {
        super(context);
        initViews();
    }

    public TitleBarTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TitleBarTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top,
                                     @Nullable Drawable right, @Nullable Drawable bottom) {
        textView.setCompoundDrawables(left, top, right, bottom);
    }

    public void setBackgroundId(int resId) {
        // setBackgroundResource with 0, which TitleBarTab passes when no background attribute is
        // set, removes the background.
        backgroundLayout.setBackgroundResource(resId);
    }

    public void setTextColor(ColorStateList color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int size) {
        // COMPLEX_UNIT_PX takes the size as raw pixels, matching the pixel value TitleBarTab reads
        // with getDimensionPixelSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void initViews() {
        // Must finish before any setter runs, because the setters use the two views found here;
        // each constructor calls it right after super.
        inflate(getContext(), AppResources.LayoutIds.tab_title_bar_item, this);
        backgroundLayout = (LinearLayout) findViewById(AppResources.IdIds.ll);
        textView = (TextView) findViewById(AppResources.IdIds.tv);
    }
}
