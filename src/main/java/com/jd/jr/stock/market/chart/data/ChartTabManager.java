/*
 * Builds the chart tab bar from chart fragments and switches between them with fragment
 * transactions, hiding the old fragment and adding or showing the new one. The selected tab,
 * indicator, price-adjustment style, sub-chart and minute period live in one ChartTabState, seeded
 * from a DetailViewState in the constructor and later by applySettings. After construction,
 * setFragments or setFragmentList wires the tab listeners and opens the saved tab;
 * setChartListener reaches only the fragments registered by then. If the last fragment is a
 * ChartMinKNewFragment, its tab gets a drop-down arrow and a popup for picking the minute period.
 */
package com.jd.jr.stock.market.chart.data;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.callback.ChartController;
import com.jd.jr.stock.market.chart.callback.ChartRestoreCallback;
import com.jd.jr.stock.market.chart.ui.fragment.BaseChartFragment;
import com.jd.jr.stock.market.chart.ui.fragment.ChartMinKNewFragment;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.selroza.market.chart.ui.widget.StockChartTabMinLayout;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 图表tab切换辅助类
 */

public abstract class ChartTabManager {

    //当前的Activity
    protected FragmentActivity activity;
    //分时和Ｋ线所在的布局
    private StockChartTabLayout tabLayout;
    //Fragment事务管理类
    protected FragmentTransaction transaction;
    //Fragment管理类
    protected FragmentManager fragmentManager;
    /**
     * 对应到不同的Fragment
     */
    protected HashMap<Integer, BaseChartFragment> fragmentsByIndex = new HashMap<>();

    /**
     * 固定的配置参数.一般只传这里
     */
    private ChartTabState settings = new ChartTabState();

    /**
     * Fragments in tab order; TabClickListener and switchToTab index it with the same tab numbers
     * as fragmentsByIndex.
     */
    protected List<BaseChartFragment> fragments;

    /**
     * Created on the first arrow click and reused afterwards.
     */
    private PopupWindow popupWindow;

    /**
     * Used only to tag click statistics with an "h" or "v" screen direction.
     */
    private boolean landscape;

    /**
     * @param tabLayout 分时和Ｋ线所在的布局.不能为空
     */
    public ChartTabManager(FragmentActivity activity, StockChartTabLayout tabLayout, boolean landscape, StockDetailState.DetailViewState viewState) {
        this.activity = activity;
        this.landscape = landscape;
        this.tabLayout = tabLayout;


        // Checked after assignment but before any use; setFragments and the listeners use
        // tabLayout without further checks.
        if (this.tabLayout == null) {
            throw new IllegalArgumentException("必须传递一个 StockChartTabLayout");
        }
        fragmentManager = activity.getSupportFragmentManager();
        // switchToTab begins a fresh transaction on every switch, because a committed transaction
        // cannot be reused.
        transaction = fragmentManager.beginTransaction();

        // The state's getters map onto differently named settings: chart type to selectedIndex,
        // indicator type to mainType, sub index to candleStyle, fq type to subType, and time range
        // to mainPeriod. A null state keeps the zero defaults.
        if (viewState != null) {
            settings.selectedIndex = viewState.getChartType();
            settings.mainType = viewState.getIndicatorType();
            settings.candleStyle = viewState.getSubIndex();
            settings.subType = viewState.getFqType();
            settings.mainPeriod = viewState.getTimeRange();
        }

        // Minute-period names; a popup row position is also an index into this array and the value
        // kept in mainPeriod.
        settings.minPeriodNames = this.activity.getResources().getStringArray(R.array.min_k_arr);

    }

    public ChartTabState getSettings() {
        return settings;
    }

    /**
     * 设置Tab和页面UI
     * 注意Fragment的数量要和Tab一致
     */
    protected final void setFragments(BaseChartFragment... fragments) {
        // Fresh containers are created on every call, so earlier fragment registrations are
        // dropped rather than merged.
        fragmentsByIndex = new HashMap<>();
        this.fragments = new ArrayList<>();
        //根据Fragment的数量创建Tab
        tabLayout.setTabCount(fragments.length);

        ArrayList<StockChartTabLayout.TabItem> tabItems = tabLayout.getTabItemList();
        // If the layout did not produce exactly one tab per fragment, nothing is wired and no tab
        // is opened, which leaves fragments empty.
        if (tabItems != null && fragments.length == tabItems.size()) {

            for (int i = 0; i < tabItems.size(); i++) {
                StockChartTabLayout.TabItem item = tabItems.get(i);

                BaseChartFragment fragment = fragments[i];

                this.fragments.add(fragment);

                // The stock code serves as both the tab title and the indicator text.
                String title = fragment.getStockCode();

                // Each fragment gets this manager as its data source, so it can read settings such
                // as the candle style and the minute period.
                fragment.setDataSource(this);
                item.indicatorView.setText(title);

                //判断是分时按钮并设置监听
                if (i == fragments.length - 1 && fragment instanceof ChartMinKNewFragment) {

                    //设置分时下拉的位置
                    item.titleView.setCompoundDrawablePadding(5);
                    // Only the last tab, and only when it holds a ChartMinKNewFragment, opens the
                    // period popup; every other tab switches directly on click.
                    item.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0);
                    item.titleView.setOnClickListener(new MinArrowClickListener((ChartMinKNewFragment) fragment, item.titleView));

                } else {
                    item.titleView.setOnClickListener(new TabClickListener(tabLayout));
                }
                item.titleView.setText(title);

                if (!fragmentsByIndex.containsKey(i)) {
                    fragmentsByIndex.put(i, fragment);
                }
            }

            if (!fragmentsByIndex.isEmpty()) {
                // A saved index past the new tab count falls back to the first tab; for example, a
                // saved 6 with six fragments becomes 0.
                settings.selectedIndex = settings.selectedIndex < fragments.length ? settings.selectedIndex : 0;
                // Passing true skips resetTabs on this initial open; the fragment at selectedIndex
                // is both the one hidden and the one shown.
                switchToTab(true, settings.selectedIndex);
            }
        }
    }

    /**
     * 设置Tab和页面UI
     * 注意Fragment的数量要和Tab一致
     */
    public final void setFragmentList(List<BaseChartFragment> f) {
        fragmentsByIndex = new HashMap<>();
        // The caller's list is kept as given, so later changes the caller makes to it are seen by
        // TabClickListener and switchToTab.
        this.fragments = f;
        //根据Fragment的数量创建Tab
        tabLayout.setTabCount(f.size());

        ArrayList<StockChartTabLayout.TabItem> tabItems = tabLayout.getTabItemList();
        // Same wiring as setFragments; a tab-count mismatch leaves everything unwired.
        if (tabItems != null && f.size() == tabItems.size()) {

            for (int i = 0; i < tabItems.size(); i++) {
                StockChartTabLayout.TabItem item = tabItems.get(i);
                if (i >= f.size()) {
                    item.itemLayout.setVisibility(View.GONE);
                } else {
                    BaseChartFragment fragment = f.get(i);
                    String title = fragment.getStockCode();
                    fragment.setDataSource(this);
                    item.indicatorView.setText(title);

                    //判断是分时按钮并设置监听
                    if (i == f.size() - 1 && fragment instanceof ChartMinKNewFragment) {

                        //设置分时下拉的位置
                        item.titleView.setCompoundDrawablePadding(5);
                        item.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0);
                        item.titleView.setOnClickListener(new MinArrowClickListener((ChartMinKNewFragment) fragment, item.titleView));

                    } else {
                        item.titleView.setOnClickListener(new TabClickListener(tabLayout));
                    }
                    item.titleView.setText(title);

                    if (!fragmentsByIndex.containsKey(i)) {
                        fragmentsByIndex.put(i, fragment);
                    }
                }
            }

            if (!fragmentsByIndex.isEmpty()) {
                // Same clamp as in setFragments: an index past the end falls back to tab 0.
                settings.selectedIndex = settings.selectedIndex < f.size() ? settings.selectedIndex : 0;
                switchToTab(true, settings.selectedIndex);
            }
        }
    }

    /**
     * 传入 DetailViewState
     */
    public void applySettings(StockDetailState.DetailViewState state) {
        if (state != null) {
            int type = state.getChartType();
            //候选结构
            settings.mainType = state.getIndicatorType();
            //前复权后复权 旗帜
            settings.flagEnabled = settings.candleStyle != state.getSubIndex();
            settings.candleStyle = state.getSubIndex();
            //副图表
            settings.subType = state.getFqType();
            //k线分时选星
            settings.mainPeriod = state.getTimeRange();

            // selectTab runs the transaction and resets the other tabs before the layout is told
            // which tab is current.
            selectTab(type);
            if (tabLayout != null) tabLayout.setCurrentTab(type);
        }
    }

    //获取当前按钮索引
    public int getSelectedIndex() {
        return settings.selectedIndex;
    }

    //分时周期
    public int getSubChartType() {
        // Returns mainPeriod, the index of the chosen minute period.
        return settings.mainPeriod;
    }

    /**
     * 候选结构
     */
    public int getCandleType() {
        return settings.mainType;
    }

    /**
     * 前复权后复权
     */
    public int getVolumeType() {
        // Despite its name, this returns candleStyle, the price-adjustment choice.
        return settings.candleStyle;
    }

    /**
     * 副视图
     */
    public int getChartStyle() {
        return settings.subType;
    }

    /**
     * @return 前，后，不复权 的ID
     */
    public int getCandleTextResId() {
        // Maps candleStyle 0 to the front-adjusted text id, 1 to the back-adjusted one, and any
        // other value to unadjusted.
        return settings.candleStyle == 0
                ? R.id.candleFrontText
                : settings.candleStyle == 1
                ? R.id.candleBackText : R.id.candleNoText;
    }

    //显示弹框
    private void showMinPopup(final ChartMinKNewFragment fragment, final TextView textView) {
        // The popup is built only on the first call; later calls change nothing, so its listeners
        // keep the fragment and text view from that first call.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.view_chart_min_pop, null);

            createPopup(contentView);

            //监听弹框消失恢复下拉箭头向下
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_down, 0);
                }
            });

            ListView listView = (ListView) contentView.findViewById(R.id.listView);
            // The list rows are the period names loaded in the constructor.
            listView.setAdapter(new ArrayAdapter(activity, R.layout.view_chart_min_pop_item, R.id.textView, settings.minPeriodNames));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismissPopup();

                    // Stored before selectMinPeriod, because the switchToTab it may trigger reads
                    // the period through getSubChartType.
                    settings.mainPeriod = position;
                    selectMinPeriod(fragment, textView, position);
                    // Given 5, the same value switchToTab treats as the minute tab, which
                    // overrides whatever switchToTab set.
                    fragment.setPeriod(5);
                    // The activity is checked before its resources are read, and the click is then
                    // reported with the chosen period name.
                    if (AppContextUtils.isContextValid(activity, true)) {
                        String[] arrays = activity.getResources().getStringArray(R.array.min_k_arr);
                        fragment.setUnit(arrays[position]);
                        new StatisticsBuilder().setMaterial("", arrays[position]).putExtra("screendirec",landscape?"h":"v").reportClick(activity,StockDetailTrack.graphTab);
                    }


                }
            });

        }

    }

    //选择分时
    private void selectMinPeriod(final ChartMinKNewFragment fragment, final TextView textView, int position) {
        // The fragment index encodes the period as position*3+9; position 0 gives 9 and position 2
        // gives 15, the same formula switchToTab uses.
        fragment.setIndex(position * 3 + 9);
        // The title view's tag holds its tab index as an Integer.
        final int tabIndex = (int) textView.getTag();
        // Tab 5 is re-selected even when it is already current, so that switchToTab reapplies the
        // new period to it.
        if (settings.selectedIndex != tabIndex || tabIndex == 5) {
            selectTab(tabIndex);
        }
        if (!fragment.isDetached() && fragment.isAdded()) {
            // The old title is kept so that onRestore can put it back.
            final String preUnit = textView.getText().toString();
            fragment.loadKData(true, getCandleTextResId(), new ChartRestoreCallback() {
                @Override
                public void onRestore() {
                    textView.setText(preUnit);
                }
            });
        }
        // The title is updated after the load has started; preUnit above still holds the old
        // period name.
        textView.setText(settings.minPeriodNames[position]);
    }

    //创建window
    private PopupWindow createPopup(View contentView) {
        if (contentView == null) {
            throw new IllegalArgumentException("传参contentView为空");
        }
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(contentView);
        // Fixed width of 76dp; the height follows the list content.
        popupWindow.setWidth(DensityUtils.dip2px(activity, 76.0F));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        // A background drawable is set so that outside touches can dismiss the popup, and the
        // transparent colour keeps it from being seen.
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // A tap on the content that does not land on a list row also closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        return popupWindow;
    }

    //弹框消失
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    //弹框显示
    private void showPopup(View view) {
        if (popupWindow != null) {
            // update applies any changed popup settings before the popup is anchored below the
            // clicked view with no offset.
            popupWindow.update();
            popupWindow.showAsDropDown(view, 0, 0);
        }
    }

    //弹框选择按钮索引
    private void selectTab(int index) {
        // Always goes through the reset path, unlike the initial open in setFragments.
        switchToTab(false, index);
    }

    /**
     * sameFragment true skips resetTabs. Every exception is caught and printed only in debug
     * builds; for example, a type with no registered fragment fails partway, leaving the tabs
     * reset but selectedIndex unchanged.
     */
    protected void switchToTab(boolean sameFragment, int type) {
        if (AppContextUtils.isUsable(activity)) {
            try {
                if (!sameFragment) {
                    //恢复上一个tab
                    resetTabs();
                }
                //重新开启事务
                transaction = fragmentManager.beginTransaction();

                //设置隐藏
                BaseChartFragment oldFragment = fragmentsByIndex.get(settings.selectedIndex);
                // The old fragment is found through selectedIndex before that value is overwritten
                // below, so the hide targets the tab being left.
                if (oldFragment.isVisible()) {
                    transaction.hide(oldFragment);
                }

                //获取当前Fragment Tab
                BaseChartFragment newFragment = fragmentsByIndex.get(type);
                //保存点击的按钮标记
                newFragment.setPeriod(type);
                //判断是分时
                if (type == 5) {
                    //判断上一个是分时tab
                    BaseChartFragment preNewFragment = fragmentsByIndex.get(settings.selectedIndex);
                    // This runs only when the tab being left is the minute-K fragment, which means
                    // the minute tab is being re-selected. Its period index, unit and title are
                    // then rebuilt from mainPeriod, and its K data is reloaded.
                    if (preNewFragment != null && preNewFragment instanceof ChartMinKNewFragment) {

                        ChartMinKNewFragment fragment = (ChartMinKNewFragment) fragmentsByIndex.get(settings.selectedIndex);

                        //保存分时的类型
                        fragment.setIndex(this.getSubChartType() * 3 + 9);
                        //从列表取出分时的单位
                        String unit = "分钟";
                        String[] arrays = activity.getResources().getStringArray(R.array.min_k_arr);
                        int min = this.getSubChartType();
                        // An out-of-range mainPeriod, such as -1 or a value past the end of the
                        // array, keeps the default unit.
                        if (min >= 0 && min < arrays.length) {
                            unit = arrays[min];
                        }
                        preNewFragment.setUnit(unit);
                        //设置本地存储的tab的标题
                        StockChartTabLayout.TabItem item = tabLayout.getTabItemList().get(5);
                        // Tab 5 is taken as the minute tab here, whatever the tab count.
                        item.titleView.setText(unit);
                        if (!fragment.isDetached() && fragment.isAdded()) {
                            // The restore callback does nothing here, unlike the one in
                            // selectMinPeriod.
                            fragment.loadKData(true, getCandleTextResId(), new ChartRestoreCallback() {
                                @Override
                                public void onRestore() {

                                }
                            });
                        }
                    }

                }

                //没有 新增Fragment页面
                if (!newFragment.isAdded()) {
                    // commitAllowingStateLoss lets the switch go through even after the activity
                    // has saved its state, but then this change is not part of that saved state.
                    transaction.add(tabLayout.getContentLayout().getId(), newFragment).commitAllowingStateLoss();
                } else {
                    //有显示当前页面
                    transaction.show(newFragment).commitAllowingStateLoss();
                }

                //保存这次的状态
                settings.selectedIndex = type;

                // Selection styling is applied after the commit is queued; resetTabs has already
                // cleared it on the other tabs.
                tabLayout.getTabItemList().get(type).titleView.setSelected(true);
                //显示指示
                if (!tabLayout.getTabItemList().get(type).indicatorFixed) {
                    tabLayout.getTabItemList().get(type).indicatorView.setVisibility(View.VISIBLE);
                }

                if (fragments != null) {
                    for (int index = 0; index < fragments.size(); index++) {
                        BaseChartFragment tempFragment = fragments.get(index);
                        if (tempFragment != null) {
                            // The first flag is true only for the current fragment while the tab
                            // bar is visible; the second is true for the current fragment whatever
                            // the visibility.
                            tempFragment.setModes(index == getCurrentIndex() && tabLayout.getVisibility() == View.VISIBLE, index == getCurrentIndex());
                        }
                    }
                }

            } catch (Exception e) {
                if(AppConfig2.isDebug) e.printStackTrace();
            }
        }
    }

    //重置所有tab
    protected void resetTabs() {
        // Deselects every tab, hides the indicators that are not fixed, and puts the generic unit
        // name back on the last tab if it shows a minute period.
        if (tabLayout != null) {
            int len = tabLayout.getTabItemList().size();
            for (int i = 0; i < len; i++) {
                StockChartTabLayout.TabItem item = tabLayout.getTabItemList().get(i);
                item.titleView.setSelected(false);
                //隐藏指示
                if (!item.indicatorFixed) {
                    item.indicatorView.setVisibility(View.INVISIBLE);
                }

                //还原分时
                if (i == len - 1 && item.titleView.getText().toString().contains("分钟")) {
                    item.titleView.setText("分钟");
                }
            }
        }
    }

    public int getCurrentIndex(){
        return settings==null ? 0:settings.selectedIndex;
    }

    public int getMinPeriod() {
        BaseChartFragment fragment = fragmentsByIndex.get(settings.selectedIndex);
        if (fragment instanceof ChartMinKNewFragment) {
            // Returns -1 when the selected tab is not minute-K, including when no fragment is
            // registered at that index.
            return ((ChartMinKNewFragment) fragment).readArguments();
        } else {
            return -1;
        }
    }

    /**
     * All display choices for the chart tabs, shared with fragments through getSettings.
     */
    public static class ChartTabState implements Serializable {
        /**
         * Set by TabClickListener to the tab clicked last.
         */
        private int tabPosition = 0;//切换指数的记录
        //单独一个Fragment可以用用选择状态
        protected int selectedIndex;
        /**
         * 候选结构
         */
        private int mainType;
        /**
         * 副视图
         */
        private int subType;
        /**
         * 前复权后复权 旗帜
         */
        private int candleStyle;
        /**
         * 是否打旗帜
         */
        private boolean flagEnabled;
        /**
         * Index into minPeriodNames for the chosen minute period.
         */
        private int mainPeriod;
        /**
         * Loaded from min_k_arr in the manager's constructor.
         */
        private String[] minPeriodNames;
        /**
         * 1 while the minute chart shows its trade details beside it, else 0.
         */
        private int detailMode;

        public int getDetailMode() {
            return detailMode;
        }

        public void setDetailMode(int detailMode) {
            this.detailMode = detailMode;
        }

        /**
         * The minute-K period (index into minPeriodNames).
         */
        public int getKType() {
            return mainPeriod;
        }

        public int getMainType() {
            return mainType;
        }

        public void setMainType(int mainType) {
            this.mainType = mainType;
        }

        public boolean isFlagEnabled() {
            return flagEnabled;
        }

        public void setCandleStyle(int candleStyle) {
            this.candleStyle = candleStyle;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        /**
         * @return 前，后，不复权 的ID
         */
        public int getCandleTextId() {
            // Same mapping as getCandleTextResId.
            return this.candleStyle == 0
                    ? R.id.candleFrontText
                    : this.candleStyle == 1
                    ? R.id.candleBackText : R.id.candleNoText;
        }

        public int getSubTextId() {
            // Maps sub-chart type 0 to volume, 1 to MACD, 2 to KDJ, 3 to OBV, 4 to RSI, 5 to WR
            // and 6 to BOLL; any other value falls back to volume.
            return this.subType == 0
                    ? R.id.barVolumeText
                    : this.subType == 1
                    ? R.id.barMacdText
                    : this.subType == 6
                    ? R.id.barBOLLText
                    : this.subType == 2
                    ? R.id.barKDJText
                    : this.subType == 3
                    ? R.id.barOBVText
                    : this.subType == 4
                    ? R.id.barRSIText
                    : this.subType == 5
                    ? R.id.barWRText
                    : R.id.barVolumeText;
        }
    }


    //tab点击监听
    class TabClickListener implements View.OnClickListener {
        private StockChartTabLayout tabLayout;

        public TabClickListener(StockChartTabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onClick(View v) {
            try {
                // The clicked view's tag carries its tab index; a click on the tab that is already
                // selected is ignored.
                int tab = (int) v.getTag();

                if (settings.selectedIndex != tab) {
                    selectTab(tab);
                    if (tabLayout != null) {
                        // Recorded so that the fragment lookup below uses the same index into the
                        // fragments list.
                        settings.tabPosition = tab;
                        if (fragments != null) {
                            BaseChartFragment baseChartFragment = fragments.get(settings.tabPosition);
                            if (baseChartFragment != null) {
                                baseChartFragment.getStockUnicode();
                                String label = baseChartFragment.getStockCode();
                                // The click is reported only when the tab bar is a
                                // StockChartTabMinLayout.
                                if (tabLayout instanceof StockChartTabMinLayout) {
                                    StatisticsBuilder.create().setMaterial("", label).reportClick(activity,"jdgp_selected_indexcolumntab");
                                }
                                // The fragment and the layout are told the new tab only after the
                                // transaction is in place.
                                baseChartFragment.selectTab(tab);
                                tabLayout.setCurrentTab(tab);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                if(AppConfig2.isDebug) e.printStackTrace();
            }
        }
    }

    /**
     * 分时下拉按钮点击监听
     */
    class MinArrowClickListener implements View.OnClickListener {

        /**
         * The minute-K fragment whose period popup this listener opens.
         */
        ChartMinKNewFragment fragment;
        TextView textView;

        public MinArrowClickListener(ChartMinKNewFragment fragment, TextView textView) {
            this.fragment = fragment;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            try {
                // showMinPopup builds the popup only once; showPopup then anchors it below the
                // clicked tab, and the arrow points up until the dismiss listener turns it back
                // down.
                showMinPopup(fragment, textView);
                showPopup(v);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_up, 0);
            } catch (Exception e) {
                if(AppConfig2.isDebug) e.printStackTrace();
            }
        }
    }

    //设置Fragment监听
    public void setChartListener(ChartController presenter) {
        // Only fragments registered by setFragments or setFragmentList at call time receive the
        // controller, so call this after them.
        for (Map.Entry<Integer, BaseChartFragment> entry : fragmentsByIndex.entrySet()) {
            BaseChartFragment fragment = entry.getValue();
            if (fragment != null) {
                fragment.setController(presenter);
            }
        }
    }
}
