/*
 * Minute-chart variant of the tab panel: it inflates tab_min_layout, which adds a top tab strip
 * and a down arrow to the tab titles, content frame and long-press panel. Its initView runs from
 * StockChartTabLayout's constructor in place of the base version. It configures the content frame
 * from the attributes read there, forces vertical orientation, and adds the inflated view before
 * looking up the down arrow. A tap on the arrow calls OnCloseMinChartListener.onCloseMinChart when
 * one is set. createTabItems builds the same 40 dp weighted items and tags as the base class, so
 * getTabItemList and setCurrentTab behave the same.
 */
package com.selroza.market.chart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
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

public class StockChartTabMinLayout extends StockChartTabLayout {

    /**
     * Its own redirect field; the base class keeps one of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up by this class's initView; stays null in StockChartTabMarketMinLayout, which
     * replaces that method.
     */
    protected LinearLayout topTabLayout;


    public StockChartTabMinLayout(Context context, AttributeSet attrs) {
        // The base constructor calls the overridden initView, so this layout is inflated before
        // this body runs.
        super(context, attrs);
    }

    /**
     * initial other ui Component
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3556, new Class[0], Void.TYPE);
        } else {
            View view = View.inflate(context, MarketResources.Layout.tab_min_layout, null);
            topTabLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_top_tab_title);
            tabTitleLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_tab_title);
            contentLayout = (StockChartContentFramlayout) view.findViewById(MarketResources.Id.fl_tab_min_content);


            contentLayout.setClickedEnable(clickEnable);

            // Same rule as the base: 0 keeps the layout's height, and other values are truncated
            // to whole pixels.
            if (0 != contentHeight) {
                contentLayout.getLayoutParams().height = (int) contentHeight;
            }
            // vertical whatever a layout says, so the tabs and the chart below them span this layout's width
            setOrientation(VERTICAL);
            addView(view);
            //add content click event
            contentLayout.setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3554, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3554, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    if (onChartTabClickedListener != null) {
                        onChartTabClickedListener.onContentClicked(view);
                    }
                }
            });


            // The long-press views use the Min ids; setLongPressPointText and
            // setTitleVisibleSwitch act on these.
            longLayout = view.findViewById(MarketResources.Id.chartLongLayoutMin);
            longTimeText = (TextView) view.findViewById(MarketResources.Id.chartLongTimeTextMin);
            longDataText = (TextView) view.findViewById(MarketResources.Id.chartLongDataTextMin);

            //下拉
            findViewById(MarketResources.Id.iv_market_down).setOnClickListener(new OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3555, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3555, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Nothing happens until setOnCloseMinChartListener is called.
                    if (onCloseMinChartListener != null) {
                        onCloseMinChartListener.onCloseMinChart();
                    }
                }
            });
        }
    }

    /**
     * create tab item
     */
    @Override
    public void createTabItems() {
        // Same steps as the base version, but dispatched through this class's own redirect field.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3557, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3557, new Class[0], Void.TYPE);
            return;
        }
        if (null == tabTitleLayout) {
            return;
        }
        tabTitleLayout.removeAllViews();

        tabItemList = new ArrayList<TabItem>();
        // add new item in tabTitleLayout
        for (int i = 0; i < tabCount; i++) {
            // Uses the base class's tab_item_layout, unlike the market-min variant.
            View tabItemView = View.inflate(context, MarketResources.Layout.tab_item_layout, null);
            TabItem tabItem = new TabItem(tabItemView);

            //set tag
            tabItem.titleView.setTag(i);
            tabItemView.setTag(tabItem);

            tabItemList.add(tabItem);

            tabTitleLayout.addView(tabItemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(context, 40.0F), 1));
        }
    }


}
