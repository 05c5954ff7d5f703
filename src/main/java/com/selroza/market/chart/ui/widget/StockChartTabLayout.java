/*
 * Builds a chart panel from an inflated layout: a strip of tab titles, a content frame for the
 * chart, and a long-press panel that shows a time and values for the pressed point. The
 * constructor reads contentHeight and clickEnable from attributes and then calls initView.
 * initView inflates the layout, sizes and configures the content frame, and forwards its clicks to
 * OnChartTabClickedListener.onContentClicked. Because initView runs from this constructor, a
 * subclass override runs before the subclass's own constructor body and can rely only on fields
 * set here. setTabCount rebuilds the tab items that getTabItemList and setCurrentTab read, and
 * setTitleVisibleSwitch swaps the title strip and the long-press panel.
 */
package com.selroza.market.chart.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * tab view
 */

public class StockChartTabLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-static, so each item belongs to the layout that made it; it holds the title and
     * indicator views found in one tab item view.
     */
    public class TabItem {
        public View itemLayout;
        public TextView titleView;
        public TextView indicatorView;
        /**
         * Set when the indicator stays shown whichever tab is selected.
         */
        public boolean indicatorFixed;
        /**
         * Set true only by StockChartTabMarketMinLayout for its items.
         */
        public boolean minStyle;

        public TabItem(View view) {
            itemLayout = view;
            titleView = (TextView) view.findViewById(MarketResources.Id.tv_stock_tab_title);
            indicatorView = (TextView) view.findViewById(MarketResources.Id.tv_stock_tab_line);
        }
    }

    /**
     * onTabPosClicked is reached through notifyTabClicked, and onContentClicked through the
     * content frame's click listener.
     */
    public interface OnChartTabClickedListener {
        void onTabPosClicked(int position);

        void onContentClicked(View view);

    }

    /**
     * Called from the down-arrow click in StockChartTabMinLayout.
     */
    public interface OnCloseMinChartListener {

        void onCloseMinChart();

    }

    protected LinearLayout tabTitleLayout;
    protected StockChartContentFramlayout contentLayout;
    protected View longLayout;
    protected TextView longTimeText;
    protected TextView longDataText;
    protected Context context;
    /**
     * Number of tabs createTabItems builds; 0 builds none.
     */
    protected int tabCount = 0;
    /**
     * Height in pixels from the contentHeight attribute; 0 means the attribute was absent, and the
     * layout's own height is then kept.
     */
    protected float contentHeight;
    protected boolean clickEnable;

    protected ArrayList<TabItem> tabItemList;
    protected OnChartTabClickedListener onChartTabClickedListener;
    protected OnCloseMinChartListener onCloseMinChartListener;

    public StockChartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        //get attribute
        TypedArray typedArray = context.
                obtainStyledAttributes(attrs, MarketResources.Styleable.StockChartTabLayout);
        // The defaults are the fields' current values, 0 and false, since no initializer sets
        // them.
        contentHeight = typedArray.getDimension(MarketResources.Styleable.StockChartTabLayout_contentHeight,
                contentHeight);
        clickEnable = typedArray.getBoolean(MarketResources.Styleable.StockChartTabLayout_clickEnable,
                clickEnable);
        typedArray.recycle();

        // Must come after the attributes are read, since initView applies contentHeight and
        // clickEnable.
        initView();
    }

    public void setTabCount(int tabCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabCount)}, this, changeQuickRedirect, false, 3544, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tabCount)}, this, changeQuickRedirect, false, 3544, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.tabCount = tabCount;
        // Discards the existing items and builds tabCount new ones.
        createTabItems();
    }

    /**
     * tab click listener
     *
     * @param listener
     */
    public void setOnChartTabClickedListener(OnChartTabClickedListener listener) {
        this.onChartTabClickedListener = listener;
    }

    /**
     * 关闭分时图
     */
    public void setOnCloseMinChartListener(OnCloseMinChartListener listener) {
        this.onCloseMinChartListener = listener;
    }


    /**
     * initial other ui Component
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3545, new Class[0], Void.TYPE);
            return;
        }
        // Inflated with no parent, so the root's layout_ attributes are ignored and addView gives
        // it this layout's default params.
        View view = View.inflate(context, MarketResources.Layout.tab_layout, null);
        tabTitleLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_tab_title);
        contentLayout = (StockChartContentFramlayout) view.findViewById(MarketResources.Id.fl_tab_content);

        contentLayout.setClickedEnable(clickEnable);

        // The float is truncated, so 200.7 px becomes 200; the content frame has params because it
        // already sits in the inflated tree.
        if (0 != contentHeight) {
            contentLayout.getLayoutParams().height = (int) contentHeight;
        }
        addView(view);

        //add content click event
        contentLayout.setOnClickListener(new OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3543, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3543, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (onChartTabClickedListener != null) {
                    onChartTabClickedListener.onContentClicked(view);
                }
            }
        });

        longLayout = view.findViewById(MarketResources.Id.chartLongLayout);
        longTimeText = (TextView) view.findViewById(MarketResources.Id.chartLongTimeText);
        longDataText = (TextView) view.findViewById(MarketResources.Id.chartLongDataText);

    }

    /**
     * create tab item
     */
    public void createTabItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.TYPE);
            return;
        }
        // Guards against a call made before initView has inflated the strip.
        if (null == tabTitleLayout) {
            return;
        }
        tabTitleLayout.removeAllViews();

        tabItemList = new ArrayList<TabItem>();
        // add new item in tabTitleLayout
        for (int i = 0; i < tabCount; i++) {
            View tabItemView = View.inflate(context, MarketResources.Layout.tab_item_layout, null);
            TabItem tabItem = new TabItem(tabItemView);

            //set tag
            tabItem.titleView.setTag(i);
            tabItemView.setTag(tabItem);

            tabItemList.add(tabItem);

            // Each item is 40 dp high with weight 1.
            tabTitleLayout.addView(tabItemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(context, 40.0F), 1));
        }
    }

    public void setLongPressPointText(String tiemStr, SpannableStringBuilder dataStr) {
        if (PatchProxy.isSupport(new Object[]{tiemStr, dataStr}, this, changeQuickRedirect, false, 3547, new Class[]{String.class, SpannableStringBuilder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tiemStr, dataStr}, this, changeQuickRedirect, false, 3547, new Class[]{String.class, SpannableStringBuilder.class}, Void.TYPE);
            return;
        }
        longTimeText.setText(tiemStr);
        longDataText.setText(dataStr);
    }


    /**
     * One row of the long-pressed bar's values (index 1 first, which starts the text anew): two
     * labels, each with its value in its colour (0 keeps the text colour). Landscape (header) puts
     * the rows on one line.
     */
    public void setLongPressDataView(boolean header, boolean kcb, int index, String c1, String v1, int color1, String c2, String v2, int color2) {
        // An index of 1 or lower, or no current text, starts empty; otherwise the current text is
        // copied along with its spans. Example: with text "A 1  B 2", index 2, header false, then
        // C 3 and D 4, the result is "A 1  B 2\nC 3  D 4".
        SpannableStringBuilder ssb = new SpannableStringBuilder(index <= 1 || longDataText.getText() == null ? "" : longDataText.getText());
        if (ssb.length() > 0) {
            ssb.append(header ? "  " : "\n");
        }
        appendLongPressValue(ssb, c1, v1, color1);
        ssb.append("  ");
        appendLongPressValue(ssb, c2, v2, color2);
        longDataText.setText(ssb);
    }

    private void appendLongPressValue(SpannableStringBuilder ssb, String label, String value, int color) {
        ssb.append(label).append(' ');
        int start = ssb.length();
        // A null value shows as nothing after its label.
        ssb.append(value == null ? "" : value);
        if (color != 0) {
            // Only the value is coloured; EXCLUSIVE_EXCLUSIVE keeps text appended later out of the
            // span.
            ssb.setSpan(new ForegroundColorSpan(color), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * longPress true shows the tab titles and hides the long-press panel, and false does the
     * reverse. Each branch runs only when the strip is not already in the target state, so
     * repeated calls leave the views alone.
     */
    public void setTitleVisibleSwitch(boolean longPress, int top) {
        if (PatchProxy.isSupport(new Object[]{new Byte(longPress ? (byte) 1 : (byte) 0), new Integer(top)}, this, changeQuickRedirect, false, 3548, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(longPress ? (byte) 1 : (byte) 0), new Integer(top)}, this, changeQuickRedirect, false, 3548, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        //长按控制
        if (longPress && tabTitleLayout.getVisibility() != VISIBLE) {
            tabTitleLayout.setVisibility(VISIBLE);
            longLayout.setVisibility(GONE);
        } else if (!longPress && tabTitleLayout.getVisibility() == VISIBLE) {
            tabTitleLayout.setVisibility(GONE);
            longLayout.setVisibility(VISIBLE);
        }
    }

    public StockChartContentFramlayout getContentLayout() {
        return contentLayout;
    }

    public ArrayList<TabItem> getTabItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3549, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3549, new Class[0], ArrayList.class);
        }
        // A non-empty cached list is returned as it is. Otherwise the list is rebuilt from the
        // TabItem tags of the strip's children, skipping untagged ones. The result is null only
        // when no list was ever built and the strip is missing.
        if (null != tabItemList && 0 < tabItemList.size()) {
            return tabItemList;
        }
        if (tabTitleLayout != null) {
            tabItemList = new ArrayList<TabItem>();
            for (int i = 0; i < tabTitleLayout.getChildCount(); i++) {
                Object tag = tabTitleLayout.getChildAt(i).getTag();
                if (null != tag) {
                    TabItem tabItem = (TabItem) tag;
                    tabItemList.add(tabItem);
                }
            }
        }
        return tabItemList;
    }

    /**
     * Marks the title of the tab at position as selected and the others as not.
     */
    public void setCurrentTab(int position) {
        // A position outside the list, such as -1, leaves every title unselected.
        ArrayList<TabItem> items = getTabItemList();
        for (int i = 0; items != null && i < items.size(); i++) {
            items.get(i).titleView.setSelected(i == position);
        }
    }

    /**
     * Forwards a tab tap by its position; nothing happens when no listener is set.
     */
    public void notifyTabClicked(int clickPos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clickPos)}, this, changeQuickRedirect, false, 3550, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(clickPos)}, this, changeQuickRedirect, false, 3550, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (onChartTabClickedListener != null) {
            onChartTabClickedListener.onTabPosClicked(clickPos);
        }
    }

    /**
     * Claims every touch that reaches it, so touches its children leave unhandled do not pass on
     * to its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
