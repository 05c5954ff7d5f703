/*
 * ScrollView whose height is capped while measuring: a cap in pixels is fixed at construction from
 * an optional maxHeight attribute and a ratio of the screen height, and onMeasure rewrites the
 * height spec so the view is never measured taller than that cap. The constructors that take
 * attributes read them before computing the cap; the plain constructor uses the default ratio
 * alone.
 */
package com.jd.jrapp.library.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.jd.jrapp.library.common.ui.R;

/**
 * 限制最大高度的ScrollView
 * 最大高度可以用maxHeight设置
 * 或者用maxRatioByScreenHeight设置相对屏幕的比例
 */
public class MaxHeightScrollView extends ScrollView {
    private float maxRatio = 0.6f; // default
    /**
     * Zero means no explicit height was given; after updateMaxHeight it holds the final cap in
     * pixels.
     */
    private float maxHeight = 0;

    public MaxHeightScrollView(Context context) {
        super(context);
        updateMaxHeight();
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        updateMaxHeight();
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        updateMaxHeight();
    }

    /**
     * 读取自定义属性的值
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        final int attrsCount = a.getIndexCount();
        for (int i = 0; i < attrsCount; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.MaxHeightScrollView_maxRatioByScreenHeight) {
                maxRatio = a.getFloat(attr, 0.6f);
            } else if (attr == R.styleable.MaxHeightScrollView_maxHeight) {
                maxHeight = a.getDimension(attr, 0);
            }
        }
        a.recycle();
    }

    /**
     * 根据命中配置，计算最大高度
     */
    private void updateMaxHeight() {
        // Example with a 1920 px screen and ratio 0.6: no attribute gives 1152, maxHeight 800
        // stays 800, and maxHeight 1500 is cut to 1152, so the ratio bounds the result in every
        // case.
        if (maxHeight <= 0) {
            maxHeight = maxRatio * getScreenHeight(getContext());
        } else {
            maxHeight = Math.min(maxHeight, maxRatio * getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // A size above maxHeight is cut down to it; an unspecified height becomes at most maxHeight.
        if (specMode == MeasureSpec.EXACTLY) {
            if (specSize <= maxHeight) {
                // Do nothing
            } else {
                // Example: EXACTLY 1000 with a cap of 800 is passed on as EXACTLY 800; the mode
                // itself is kept.
                specSize = (int) maxHeight;
            }
        }
        // This branch sits before the AT_MOST check, which then sees the converted spec; content
        // shorter than maxHeight can still measure smaller.
        if (specMode == MeasureSpec.UNSPECIFIED) {
            specSize = (int) maxHeight;
            specMode = MeasureSpec.AT_MOST;
        }
        if (specMode == MeasureSpec.AT_MOST) {
            if (specSize <= maxHeight) {
                // Do nothing
            } else {
                specSize = (int) maxHeight;
            }
        }
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(specSize, specMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display height is read only during construction, so later size changes do not alter
        // the cap.
        return wm.getDefaultDisplay().getHeight();
    }
}
