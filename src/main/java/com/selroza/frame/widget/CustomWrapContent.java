/*
 * Lays out its children left to right in rows, wrapping to a new row when the next child would
 * pass the available width. onMeasure measures every child at its own unconstrained size, stores
 * the width limit in maxWidth, then asks calculateContentHeight to replay the row-wrapping walk to
 * find the total height. onLayout repeats the same walk against its actual bounds to place each
 * child. Both walks skip children that are not VISIBLE and add a 2 px gap after each child and
 * between rows, so they must stay in step for the measured height and the placement to agree.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class CustomWrapContent extends ViewGroup {
    /**
     * Width limit taken from the width spec in onMeasure and read by calculateContentHeight, so it
     * holds the value from the latest measure pass.
     */
    private int maxWidth;
    private Context context;
    public CustomWrapContent(Context context) {
        super(context);
        this.context=context;
    }

    public CustomWrapContent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context=context;
    }

    public CustomWrapContent(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.context=context;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d("MyViewGroup", "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
        // 循环测量每一个child的宽和高
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Children must be measured before calculateContentHeight runs, since it reads their
            // measured sizes; the bare UNSPECIFIED spec lets each child take whatever size it
            // wants, with no limit from this group.
            childView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
        // Must be set before the height walk below, which wraps rows against this limit; left
        // padding counts against it but right padding does not.
        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 通过自定义的计算方法，算出内容高度
        int modeHeight = Math.max(calculateContentHeight(), getSuggestedMinimumHeight());
        // With no visible children the content height is 0, so the suggested minimum wins;
        // resolveSize then keeps or limits it according to the height spec's mode.
        int realHeight = resolveSize(modeHeight, heightMeasureSpec);
        // 对于宽度，我们采取默认的测量方式
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        setMeasuredDimension(width, realHeight);
    }

    // 当本自定义ViewGroup大小位置发生改变时调用，将child位置告诉系统固定
    @Override
    public void onLayout(boolean changed, int moreLeft, int moreTop, int moreRight, int moreBtom) {
        Log.d("MyViewGroup", "changed = " + changed + " left = " + moreLeft + " top = " + moreTop + " right = " + moreRight + " botom = " + moreBtom);
        int lineWidth = 0;//折行宽度
        int lineIndex = 0;//折行数目
        int lineTop = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.VISIBLE)
                continue;
            int childWidth = childView.getMeasuredWidth();
            int childHeigth = childView.getMeasuredHeight();
            int space=2;//控件之间间隔

            // lineWidth includes the gap after this child, so a child wraps once left padding plus
            // the row's widths and gaps exceeds this group's width.
            lineWidth += childWidth + space;
            // Each row starts below the tallest child of the previous row. With height 20, row 0
            // spans 2..22 and row 1 spans 24..44.
            int bottom;

            //假如当前行已经放不下小部件，那么就新开启一行来放置部件
            if (getPaddingLeft() + lineWidth > moreRight - moreLeft) {
                // The wrapped child opens the new row, so the row width restarts at just its own
                // width plus the gap.
                lineWidth = childWidth + space;
                lineIndex++;
                lineTop += lineHeight + space;
                lineHeight = 0;
            }
            lineHeight = Math.max(lineHeight, childHeigth);
            bottom = lineTop + space + childHeigth;

            // The left edge is the running row width before this child. Widths 50 then 30 give
            // lefts 0 and 52 after the left padding.
            int left = getPaddingLeft() + lineWidth - childWidth - space;
            int top = bottom - childHeigth;
            int right = getPaddingLeft() + lineWidth;


            childView.layout(left, top, right, bottom);
            System.out.println("left="+getLeft()+"right="+getRight());
            System.out.println("left="+left+" top = " + top + " right = " + right + " bottom = " + bottom);

        }

    }


    // 自定义内容布局大小计算方法
    private int calculateContentHeight() {
        // 高度
        int height = 0;
        int lineWidth = 0;
        int lineCount = 0;
        int lineTop = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.VISIBLE)
                continue;
            int childWidth = childView.getMeasuredWidth();
            int childHeigth = childView.getMeasuredHeight();
            int space=2;//控件之间间隔
            lineWidth += childWidth + space;
            // 判断当前行是否已经放不下该子View
            if (getPaddingLeft() + lineWidth > maxWidth) {
                // 换行
                lineWidth = childWidth + space;
                lineCount++;
                lineTop += lineHeight + space;
                lineHeight = 0;
            }
            lineHeight = Math.max(lineHeight, childHeigth);
            // Recomputed after each visible child, so it ends as the last row's top plus the gap
            // plus that row's tallest child; top and bottom padding are not added. Two rows of
            // heights 20 and 30 give 22 + 2 + 30 = 54.
            height = lineTop + space + lineHeight;
        }
        System.out.println("measuredHeight="+height);
        return height;
    }
}
