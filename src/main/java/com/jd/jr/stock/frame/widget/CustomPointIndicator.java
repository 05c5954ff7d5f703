/*
 * Draws a centered row of dots, one per page of a bound ViewPager, filling the current page's dot
 * with the select color and the others with the normal color, with an optional inner ring in the
 * border colors. setViewPager registers the view as the pager's page-change listener. From then on
 * onPageSelected stores the page in currentPage and invalidates, and onDraw reads it. The listener
 * is dropped on detach and re-added on attach, when currentPage is also read again from the pager.
 * Width and height come from the dot count, radius, spacing and padding unless the parent fixes
 * them exactly.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.adapter.ItemCountAdapter;

/**
 * 自定义指示点
 */
public class CustomPointIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * 指示点：间距
     */
    private float pointSpacing;
    /**
     * 指示点：半径
     */
    private float pointRadius;
    /**
     * 指示点：选中态颜色
     */
    private int selectColor;
    /**
     * 指示点：普通颜色
     */
    private int normalColor;

    /**
     * 绑定的ViewPager
     */
    private ViewPager viewPager;
    /**
     * 当前页
     */
    private int currentPage = 0;
    /**
     * 构造函数，挂在程序中自动调用
     */
    public CustomPointIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        //读取指示点属性
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomPointIndicator);
        // The fallbacks passed to getDimension are raw pixels, so a missing space or radius
        // attribute gives 8 px rather than 8 dp.
        pointSpacing = a.getDimension(R.styleable.CustomPointIndicator_space, 8);
        pointRadius = a.getDimension(R.styleable.CustomPointIndicator_point_radius, 8);
        normalColor = a.getColor(R.styleable.CustomPointIndicator_point_normal_color, 0xFFECEDF2);
        selectColor = a.getColor(R.styleable.CustomPointIndicator_point_select_color, 0xFF9DA0A6);
        mBorderSelectColor = a.getColor(R.styleable.CustomPointIndicator_point_border_select_color, 0x9DA0A6);
        mBorderNormalColor = a.getColor(R.styleable.CustomPointIndicator_point_border_normal_color, 0xECEDF2);
        // A border width of 0 turns the inner ring off in onDraw.
        borderWidth = a.getDimensionPixelSize(R.styleable.CustomPointIndicator_point_border_width, 0);
        a.recycle();
        //手势识别
        ViewConfiguration configuration = ViewConfiguration.get(context);
        ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    // 设置ViewPager，绑定ViewPager
    public void setViewPager(ViewPager view){
        // Rebinding the same pager returns before the adapter check, so passing null while nothing
        // is bound returns quietly, while passing null after a pager is bound fails on getAdapter.
        if( this.viewPager == view ){
            return;
        }
        if( view.getAdapter() == null ){
            throw new IllegalStateException("ViewPager no adapter WTF?");
        }
        // The old pager loses this listener first, so a replaced pager no longer moves the dots.
        if( this.viewPager != null ){
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = view;
        this.viewPager.addOnPageChangeListener(this);
        // currentPage is not read from the new pager here; it keeps its old value until a page is
        // selected, setCurrentItem runs or the view is attached.
        invalidate();//自定义刷新UI
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if( viewPager != null ){
            // Removing before adding keeps the listener registered once, since setViewPager may
            // already have added it before attachment.
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
            // Page changes made while detached were not heard, so the page is read again from the
            // pager.
            currentPage = viewPager.getCurrentItem();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if( viewPager != null ){
            // Unregistering on detach stops the pager from invalidating a view that is no longer
            // in a window.
            viewPager.removeOnPageChangeListener(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置圆点选中时的颜色
     *
     * @param selectColor
     */
    public void setSelectColor(int selectColor) {
        // No invalidate here, so the new color shows only on the next redraw; the same holds for
        // setNormalColor.
        this.selectColor = selectColor;
    }

    /**
     * 设置圆点非选中时的颜色
     * @param normalColor
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec ){
        setMeasuredDimension(measureWidth(widthMeasureSpec),measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if( viewPager == null ){
            return;
        }
        //viewpager的适配器
        final PagerAdapter adapter = viewPager.getAdapter();
        if( adapter == null ){
            //没有设置适配器则直接返回
            return;
        }
        //ViewPager的数量
        int count;
        int currentPage = this.currentPage;
        // For an ItemCountAdapter the stored page is wrapped by the reported item count only for
        // drawing; with a count of 4, page 9 highlights dot 1.
        if (adapter instanceof ItemCountAdapter) {
            count = ((ItemCountAdapter) adapter).getItemCount();
            if (count > 0) {
                currentPage = this.currentPage % count;
            }
        } else {
            count = adapter.getCount();
        }
        // With no pages nothing is drawn; setCurrentItem(-1) is forwarded to the pager but leaves
        // currentPage as it was because of its negative-index check.
        if (count == 0) {
            setCurrentItem(count-1);
            return;
        }

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // borderPaint is a shared field, so its style and stroke width are set again on each draw
        // from the current borderWidth, while the fill Paint is made anew each time.
        if (borderWidth > 0) {
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
        }
        // 第一个点的位置（因为要居中，所以点不是从0开始画的）
        float pointStart = (getWidth() - ((pointRadius * 2 * count) + (pointSpacing * (count -1)))) / 2.0f;

        // Dot i is centered at paddingLeft + pointStart + radius + (spacing + 2 × radius) × i;
        // with width 100, 3 dots, radius 8 and spacing 8, the row is 64 wide, pointStart is 18 and
        // the centers fall at 26, 50 and 74 plus the left padding.
        for(int i = 0; i < count; i++) {
            if (i == currentPage) {
                paint.setColor(selectColor);
                borderPaint.setColor(mBorderSelectColor);
            } else {
                paint.setColor(normalColor);
                borderPaint.setColor(mBorderNormalColor);
            }
            canvas.drawCircle(getPaddingLeft() + pointStart + pointRadius + (pointSpacing + pointRadius *2) * i, getHeight() / 2, pointRadius, paint);
            // The ring radius is pulled in by half the stroke width because a stroke is centered
            // on its path; radius 8 with width 2 draws at 7, covering 6 to 8, inside the filled
            // dot.
            if (borderWidth > 0) {
                canvas.drawCircle(getPaddingLeft() + pointStart + pointRadius + (pointSpacing + pointRadius *2) * i, getHeight() / 2, pointRadius - borderWidth/2.0f, borderPaint);
            }
        }
    }
    /**
     * 确定View的宽度
     */
    private int measureWidth(int measureSpec){
        int result = 0;
        final int specModeWidth = MeasureSpec.getMode(measureSpec);
        final int specWidth = MeasureSpec.getSize(measureSpec);

        // An EXACTLY spec is used as given, whatever the dot count.
        if( specModeWidth == MeasureSpec.EXACTLY ){
            result = specWidth;
        }else{
            if( viewPager != null ){
                final PagerAdapter adapter = viewPager.getAdapter();
                if( adapter == null ) {
                    // 没有适配器，因此宽度等于用户定义的宽度
                    return specWidth;
                }
                int count;
                if (adapter instanceof ItemCountAdapter) {
                    count = ((ItemCountAdapter) adapter).getItemCount();
                } else {
                    count = adapter.getCount();
                }
                // Gaps are counted as one spacing each here. For example, 3 dots with radius 8,
                // spacing 8 and no padding need 48 + 16 + 1 = 65.
                result = (int) (getPaddingLeft() + getPaddingRight()
                    + (count * 2 * pointRadius) + (count - 1 ) * pointSpacing + 1);
                // Under AT_MOST the content width is capped to the parent's limit; UNSPECIFIED
                // keeps the full content width.
                if (specModeWidth == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specWidth);
                }
            } else {
                // Without a bound pager the dot count is unknown, so the offered size is returned
                // even for AT_MOST or UNSPECIFIED specs.
                result = specWidth;
            }
        }
        return result;
    }
    /**
     * Determines the height of this view
     *
     * @param measureSpec
     *            A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    public int measureHeight(int measureSpec) {
        int result = 0;
        // Decode the measurement specifications.
        final int specModeHeight = MeasureSpec.getMode(measureSpec);
        final int specHeight = MeasureSpec.getSize(measureSpec);
        if (specModeHeight == MeasureSpec.EXACTLY) {
            // 用户定义的高度，使用此高度
            result = specHeight;
        } else {
            // 高度等于指示点半径 * 2 + paddingTop + paddingBottom + 1
            result = (int) (2 * pointRadius + getPaddingTop() + getPaddingBottom() + 1);
            if (specModeHeight == MeasureSpec.AT_MOST) {
                // 如果是AT_MOST，还需要修正一下高度值
                result = Math.min(result, specHeight);
            }
        }
        return result;
    }

    /**
     * 设置当前页
     */
    public void setCurrentItem(int itemIndex) {
        // A pager must be bound first; calling this before setViewPager throws.
        if( viewPager == null ){
            throw new IllegalStateException("ViewPager has not bound.");
        }
        viewPager.setCurrentItem(itemIndex);
        // A negative index is still passed to the pager but leaves currentPage unchanged, so the
        // dots keep showing the last valid page.
        if(itemIndex >= 0) {
            currentPage = itemIndex;
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //position：当前页面及位移百分比和像素值
    }

    @Override
    public void onPageSelected(int position) {
        //position：重新选择位置
        currentPage = position;
        // Each selection redraws at once, and onPageScrolled ignores progress, so the highlight
        // jumps between dots rather than sliding.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //state：滚动状态改变时调用,ViewPager.SCROLL_STATE_IDLE（空闲状态）、SCROLL_STATE_DRAGGING（拖拽状态）、SCROLL_STATE_SETTLING（解除状态）
    }

    private int mBorderSelectColor;

    private int mBorderNormalColor;

    /**
     * One Paint is reused for every ring; onDraw changes only its color per dot.
     */
    private final Paint borderPaint = new Paint();

    private int borderWidth;

    public int getmBorderSelectColor() {
        return mBorderSelectColor;
    }

    public void setBorderSelectColor(@ColorInt int borderSelectColor) {
        // Setting an equal color skips the redraw; setBorderNormalColor follows the same check.
        if (borderSelectColor != mBorderSelectColor) {
            mBorderSelectColor = borderSelectColor;
            invalidate();
        }
    }

    public void setBorderSelectColorResource(@ColorRes int borderSelectColorId) {
        // The resource id is resolved to a color through ContextCompat against this view's
        // context, then goes through the same change check.
        setBorderSelectColor(ContextCompat.getColor(getContext(), borderSelectColorId));
    }

    public int getmBorderNormalColor() {
        return mBorderNormalColor;
    }

    public void setBorderNormalColor(@ColorInt int borderNormalColor) {
        if (borderNormalColor != mBorderNormalColor) {
            mBorderNormalColor = borderNormalColor;
            invalidate();
        }
    }

    public void setBorderNormalColorResource(@ColorRes int borderNormalColorId) {
        setBorderNormalColor(ContextCompat.getColor(getContext(), borderNormalColorId));
    }

    /**
     * Returns the width of the border surrounding the circles in pixels.
     *
     * @return The width of the border in pixels.
     *
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Set the width of the border surrounding the circles.
     *
     * @param borderWidth
     *            The new width of the border in pixels.
     */
    public void setBorderWidth(int borderWidth) {
        // An unchanged width skips invalidate; any value of 0 or below hides the ring in onDraw.
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            invalidate();
        }
    }

}
