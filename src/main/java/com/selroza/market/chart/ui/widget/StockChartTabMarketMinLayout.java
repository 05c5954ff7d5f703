/*
 * Market minute-chart variant of the tab panel. It replaces the inherited layout with
 * tab_market_min_layout, its content frame and its long-press views, and builds its tabs from
 * tab_market_min_item_layout. Its initView does not call the parent's, so the top strip and down
 * arrow that StockChartTabMinLayout wires are not set up here, and topTabLayout stays null.
 * Content clicks still reach onContentClicked, and each tab gets the same tags as in the base
 * class, so getTabItemList and setCurrentTab work unchanged.
 */
package com.selroza.market.chart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * tab view
 */

public class StockChartTabMarketMinLayout extends StockChartTabMinLayout {

    /**
     * Its own field, checked instead of the parent classes' fields by the methods overridden here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StockChartTabMarketMinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3552, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3552, new Class[0], Void.TYPE);
        } else {
            // Runs from StockChartTabLayout's constructor, after contentHeight and clickEnable are
            // read.
            View view = View.inflate(context, MarketResources.Layout.tab_market_min_layout, null);
            tabTitleLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_tab_title);
            // Uses a different content id from the parent layouts; a mismatch would leave
            // contentLayout null and fail on the next line.
            contentLayout = (StockChartContentFramlayout) view.findViewById(MarketResources.Id.fl_tab_market_min_content);

            contentLayout.setClickedEnable(clickEnable);

            if (0 != contentHeight) {
                contentLayout.getLayoutParams().height = (int) contentHeight;
            }
            //add content click event
            contentLayout.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3551, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3551, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (onChartTabClickedListener != null) {
                        onChartTabClickedListener.onContentClicked(view);
                    }
                }
            });
            addView(view);

            longLayout = view.findViewById(MarketResources.Id.chartLongLayoutMin);
            longTimeText = (TextView) view.findViewById(MarketResources.Id.chartLongTimeTextMin);
            longDataText = (TextView) view.findViewById(MarketResources.Id.chartLongDataTextMin);
        }
    }

    @Override
    public void createTabItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3553, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3553, new Class[0], Void.TYPE);
            return;
        }
        if (null == tabTitleLayout) {
            return;
        }
        tabTitleLayout.removeAllViews();
        tabItemList = new ArrayList<TabItem>();
        // add new item in tabTitleLayout
        for (int i = 0; i < tabCount; i++) {
            View tabItemView = View.inflate(context, MarketResources.Layout.tab_market_min_item_layout, null);
            TabItem tabItem = new TabItem(tabItemView);
            // Marks these items as built from the market-min item layout.
            tabItem.minStyle = true;
            //set tag
            tabItem.titleView.setTag(i);
            tabItemView.setTag(tabItem);
            tabItemList.add(tabItem);
            // Added without params, so each item gets the strip's default LinearLayout params
            // rather than the 40 dp weighted height the parents use.
            tabTitleLayout.addView(tabItemView);
        }
    }

}
