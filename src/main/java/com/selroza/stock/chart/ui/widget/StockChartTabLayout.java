/*
 * Tab bar with an equal-width title strip, a content frame, and a long-press readout that can take
 * the title strip's place. initViews inflates the layout, creates tabCount tabs and wires up the
 * content frame; setTabCount throws all of it away and rebuilds it. Each tab view carries a
 * TabItem tag with its title and underline views, which getTabItemList collects for callers.
 * setTitleVisibleSwitch swaps the titles for the readout that setLongPressPointText fills.
 */
package com.selroza.stock.chart.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.selroza.stock.ChartStyleables;

import java.util.ArrayList;

public class StockChartTabLayout extends LinearLayout {
    private LinearLayout titleLayout;
    private StockChartContentFramlayout contentLayout;
    private View longLayout;
    /**
     * Set by setOnContentLayoutClickedListener; this field is package-visible, not private.
     */
    OnContentClickListener contentClickListener;
    public interface OnContentClickListener{
        void onContentClick(View bt);
    }
    /**
     * Only stored and returned here, for callers to read.
     */
    private int defaultShowPosition;
    private int tabCount = 0;
    private Context context;
    /**
     * Zero means the height from the layout file is kept.
     */
    private float contentHeight;
    //true提供按钮点击事件
    private boolean clickEnabled;
    private TextView longTimeText, longDataText;

    public StockChartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ChartStyleables.ChartStyleable.StockChartTabLayout);
        //tab的数量
        tabCount = typedArray.getInteger(0, tabCount);
        //布局的高度
        contentHeight = typedArray.getDimension(1, contentHeight);
        //内容区点击事件开关true：开启false：默认
        clickEnabled = typedArray.getBoolean(2, clickEnabled);
        typedArray.recycle();
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * This constructor leaves contentHeight at 0 and clicking off.
     */
    public StockChartTabLayout(Context context, int tabCount) {
        super(context);
        this.tabCount = tabCount;
        this.context = context;
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        View mainLayout = View.inflate(context, R.layout.tab_layout, null);
        titleLayout = (LinearLayout) mainLayout.findViewById(R.id.ll_tab_title);
        // The weight sum equals the tab count and each tab gets weight 1, so with 4 tabs each
        // takes a quarter of the width.
        titleLayout.setWeightSum(tabCount);
        contentLayout = (StockChartContentFramlayout) mainLayout.findViewById(R.id.fl_tab_content);
        contentLayout.setClickedEnable(clickEnabled);
        if (contentHeight != 0) {
            // The layout params are changed in place, before the inflated tree is attached below.
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = (int) contentHeight;
        }
        for (int i = 0; i < tabCount; i++) {
            View tabView = View.inflate(context, R.layout.tab_item_layout, null);
            TabItem tabItem = new TabItem();
            tabItem.titleView = (TextView) tabView.findViewById(R.id.tv_stock_tab_title);
            tabItem.lineView = tabView.findViewById(R.id.tv_stock_tab_line);
            //设置tab的下标
            tabItem.titleView.setTag(i);
            tabView.setTag(tabItem);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 40), 1);
            titleLayout.addView(tabView, lp);
        }
        addView(mainLayout);

        // With clickEnabled true, taps outside the top-right strip are intercepted by the frame
        // and so reach this click handler.
        contentLayout.setOnClickListener(new ContentLayoutClickHandler(this));


        longLayout = mainLayout.findViewById(R.id.chartLongLayout);
        //时间
        longTimeText = (TextView) mainLayout.findViewById(R.id.chartLongTimeText);
        //数据
        longDataText = (TextView) mainLayout.findViewById(R.id.chartLongDataText);
    }

    public StockChartContentFramlayout getContentLayout() {
        return contentLayout;
    }

    public int getDefaultShowPosition() {
        return defaultShowPosition;
    }

    public ArrayList<TabItem> getTabItemList() {
        // Builds a new list on each call; children whose tag is null are skipped.
        ArrayList<TabItem> tabItemList = new ArrayList<>();
        if (titleLayout != null) {
            for (int i = 0; i < titleLayout.getChildCount(); i++) {
                TabItem tabItem = (TabItem) titleLayout.getChildAt(i).getTag();
                if (tabItem != null) {
                    tabItemList.add(tabItem);
                }
            }
        }
        return tabItemList;
    }

    public void setDefaultShowPosition(int defaultShowPosition) {
        this.defaultShowPosition = defaultShowPosition;
    }

    /**
     * 设置长按时的文本
     *
     * @param time  时间文本
     * @param value 文本
     */
    public void setLongPressPointText(String time, SpannableStringBuilder value) {
        //时间
        longTimeText.setText(time);
        //数据
        longDataText.setText(value);
    }

    public void setOnContentLayoutClickedListener(OnContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
        // Every view is removed and rebuilt, so TabItems and views obtained earlier no longer
        // belong to this layout, and anything added to the old content frame is gone.
        removeAllViews();
        initViews();
    }

    /**
     * 设置是否可见true显示标题，false 显示长按
     *
     * @param visibility
     */
    public void setTitleVisibleSwitch(boolean visibility, int index) {
        // Each branch acts only when the state would change, so repeated calls with the same value
        // do nothing.
        if (visibility && titleLayout.getVisibility() != View.VISIBLE) {
            titleLayout.setVisibility(View.VISIBLE);
            longLayout.setVisibility(View.GONE);
            return;
        }
        if (!visibility && titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
            longLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one tab's title and underline views; it is an inner class, so each instance is tied to
     * its enclosing layout.
     */
    public class TabItem {
        public TextView titleView;
        public View lineView;

        public TabItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
