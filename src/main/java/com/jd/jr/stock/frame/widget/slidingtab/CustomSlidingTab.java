/*
 * Builds one TextView tab per page title of the pager's adapter inside a horizontal LinearLayout,
 * colours the selected one and draws a line under it in onDraw. setViewPager hooks a page listener
 * that keeps the selection in step with swipes and forwards page events to the caller's listener;
 * taps go through setCurrentTab, which moves the pager and selects the tab. Every setter that
 * changes tab layout or text size rebuilds all tabs, so tabs only show once setViewPager has run.
 */
package com.jd.jr.stock.frame.widget.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs over a ViewPager, one per page title, with an underline under the selected one; a tap selects
 * the page (and tells the tab click listener).
 */
public class CustomSlidingTab extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int position, View view);
    }

    private static final int SELECTED_COLOR = 0xFFE63434;
    private static final int NORMAL_COLOR = 0xFF333333;

    private final LinearLayout tabsLayout;
    private final Paint underlinePaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;
    private OnTabClickListener tabClickListener;
    /**
     * Index of the selected tab; onDraw underlines the child at this index.
     */
    private int current;
    /**
     * Ignored while tabWidth is above 0.
     */
    private boolean shouldExpand;
    private int textSize = 15;
    /** 15sp until setTextSize gives a size in pixels. */
    private int textUnit = TypedValue.COMPLEX_UNIT_SP;
    private int underlineHeight;
    /** A fixed width for each tab in pixels; 0: expanded or the text's width. */
    private int tabWidth;

    public CustomSlidingTab(Context context) {
        this(context, null);
    }

    public CustomSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the tab row to the full width when its tabs are narrower, which
        // weighted tabs need.
        setFillViewport(true);
        // onDraw paints the underline, so drawing must stay on.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 2 dp by default.
        underlineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        underlinePaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The selection follows swipes here; scroll offsets are only forwarded, so the underline
        // jumps rather than slides.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (pageListener != null) pageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageListener != null) pageListener.onPageScrolled(position, offset, offsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) pageListener.onPageScrollStateChanged(state);
            }
        });
        // Builds the tabs from the adapter the pager already has.
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's page titles. */
    public void notifyDataSetChanged() {
        tabsLayout.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        // Without a pager or adapter the tab row is left empty.
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(textUnit, textSize);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener hears the tap before the page changes.
                    if (tabClickListener != null) tabClickListener.onTabClick(position, v);
                    setCurrentTab(position);
                }
            });
            // A fixed width wins over shouldExpand; expanded tabs get width 0 with weight 1 so
            // they split the row equally.
            tabsLayout.addView(tab, tabWidth > 0 ? new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT)
                    : shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Re-applies the colours for the pager's current page, since the new tabs start with the
        // default text colour.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        current = position;
        // Every child is a TextView made in notifyDataSetChanged, so the cast holds.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    public int getCurrentPosition() {
        return current;
    }

    /** Selects the tab and its page. */
    public void setCurrentTab(int position) {
        // An index past the page count leaves the pager alone but is still stored; onDraw then
        // finds no child and draws no line.
        if (pager != null && pager.getAdapter() != null && position < pager.getAdapter().getCount()) {
            // This also fires onPageSelected, which selects the same tab again.
            pager.setCurrentItem(position);
        }
        select(position);
    }

    /**
     * selectTab and the three setters below all do the same as setCurrentTab.
     */
    public void selectTab(int position) {
        setCurrentTab(position);
    }

    public void setSelectedTab(int position) {
        setCurrentTab(position);
    }

    public void setCurrentPosition(int position) {
        setCurrentTab(position);
    }

    public void setSelectedPosition(int position) {
        setCurrentTab(position);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /** Tabs share the width equally instead of taking their text's width. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    /** Each tab takes this width in pixels (a page with four tabs gives a quarter of the screen). */
    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
        notifyDataSetChanged();
    }

    /** Text size in pixels (callers convert their sp or dp values). */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Switches the unit from sp to px for every tab built from now on.
        this.textUnit = TypedValue.COMPLEX_UNIT_PX;
        notifyDataSetChanged();
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        // Resources.getColor(int) reads the colour without a theme.
        underlinePaint.setColor(getResources().getColor(resId));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsLayout.getChildAt(current);
        if (tab != null) {
            // Drawn in the scroll view's content coordinates, the line spans the selected tab's
            // width along the bottom edge and moves with the tabs when they scroll.
            canvas.drawRect(tab.getLeft(), getHeight() - underlineHeight, tab.getRight(), getHeight(), underlinePaint);
        }
    }
}
