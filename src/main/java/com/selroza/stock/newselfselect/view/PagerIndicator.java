/*
 * Draws a row of small bar marks, one per page, plus a mark for the current page. onDraw paints
 * the row as a track. A single IndicatorItem child, placed by onLayout in the current slot, paints
 * its own mark at its top-left corner, over the track mark there. Binding a ViewPager makes each
 * page selection update the position and request layout, which moves the child.
 */
package com.selroza.stock.newselfselect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.stock.R;

public class PagerIndicator extends LinearLayout {

    private View indicatorItem;
    private Paint paint;
    /**
     * padding and radius are plain pixel values that size the slots, while the marks themselves
     * use the dp sizes set in init.
     */
    private int padding = 6;
    private int radius = 9;
    private int itemCount = 0;
    private int position = 0;
    private float offset;
    // 项的间距 = 直径 + 右边距
    private int itemSpacing = (radius * 2) + padding;
    private ViewPager viewPager = null;

    private Context context;

    private int dotHeight;
    private int dotWidth;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {

        dotHeight = DensityUtils.dip2px(context, 2.0F);
        dotWidth =  DensityUtils.dip2px(context, 4.0F);
        setOrientation(HORIZONTAL);
        // LinearLayout skips its own onDraw unless this flag is cleared, and the track is drawn
        // there.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.list_item_press_ripple));
        indicatorItem = new IndicatorItem(context);
        addView(indicatorItem);
    }

    // 自定义indicator
    private class IndicatorItem extends View {

        private Paint paint;

        public IndicatorItem(Context context) {
            super(context);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.stock_text_gray));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The mark is drawn at the child's own origin; onLayout places that origin on the
            // track mark of the current slot.
            int left = 0 ;
            canvas.drawRect(left,0,left+dotWidth,0+dotHeight,paint);
        }
    }

    /**
     * The count sets both the measured width and the number of track marks; at 0 only the padding
     * width remains.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        requestLayout();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        itemSpacing = (radius * 2) + padding;
        requestLayout();
    }

    public void setPadding(int padding) {
        this.padding = padding;
        itemSpacing = (radius * 2) + padding;
        requestLayout();
    }

    /**
     * Only the position is stored; the requested layout moves the child to the new slot.
     */
    public void setPositionAndOffset(int position) {
        this.position = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with the defaults and 3 pages: width 6 + 24 * 3 = 78, height 9 * 2 + 6 * 2 = 30.
        int width = padding + (radius * 2 + padding) * itemCount;
        int height = radius * 2 + padding * 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the LinearLayout pass, so it overrides where that pass put the child. For
        // position 1 with the defaults: left 6 + 24 = 30, right 24 * 2 = 48, top 6, bottom 24.
        // This gives an 18-pixel-wide box whose left edge matches the track mark at 30.
        int leftMargin = (int) (padding + itemSpacing * (position + offset));
        int topMargin = padding;
        int rightMargin = (int) (itemSpacing * (position + 1 + offset));
        int bottomMargin = padding + radius * 2;

        indicatorItem.layout(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景点
        int left;
        int top;
        for (int i = 0; i < itemCount; i++) {
            // Slot i starts at padding + (2 * radius + padding) * i, the same formula onLayout
            // uses, so the child lines up with its slot.
            left = padding +  radius*2 * i + padding * i;
            top = padding ;
            canvas.drawRect(left,top,left+dotWidth,top+dotHeight,paint);
        }
    }

    /**
     * The pager must be non-null, because bindViewPager attaches a listener to it at once.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        bindViewPager();
    }

    private void bindViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Only selection moves the mark; scroll progress is ignored, so the mark jumps between
            // slots instead of sliding.
            @Override
            public void onPageSelected(int position) {
                setPositionAndOffset(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
