/*
 * Builds a ChartTabController for one kind of chart page and gives it an ordered set of fragments;
 * the argument order of setFragments becomes the tab order. Each fragment gets its arguments from
 * buildArgs or buildKBundle plus a "stockArea" string ("CN", "US" or "HK"). Each fragment also
 * gets the controller as its data source, so data requests go back through it. createIndexChart
 * alone uses the constructor with the folded info bar, and it tracks the chosen tab in the static
 * selectedIndex for its content click. showMinChart is decided per factory: by stockType for
 * stocks, true for funds, false for index and industry, and left at its default false for US and
 * HK.
 */
package com.jd.jr.stock.market.chart.data;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.config.ChartConfig;
import com.jd.jr.stock.market.chart.ui.fragment.BaseChartFragment;
import com.jd.jr.stock.market.chart.ui.fragment.BaseChartKNewFragment;
import com.jd.jr.stock.market.chart.ui.fragment.BaseChartMinNewFragment;
import com.jd.jr.stock.market.chart.ui.fragment.ChartIndustryFragment;
import com.jd.jr.stock.market.chart.ui.fragment.ChartKNewFragment;
import com.jd.jr.stock.market.chart.ui.fragment.ChartMinKNewFragment;
import com.jd.jr.stock.market.chart.ui.fragment.ChartMinNewFragment;
import com.jd.jr.stock.market.chart.ui.fragment.ChartNetWorthFragment;
import com.selroza.market.chart.ui.widget.StockChartTabLayout;
import com.selroza.market.chart.ui.widget.StockChartTabMinLayout;
import com.jd.jr.stock.market.config.MarketConfig;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState.DetailViewState;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护分时K的各种图
 */
public class ChartTabFactory {

    /**
     * Static, so one value is shared by every index chart built here. It is reset to 0 for each
     * new index chart and otherwise changes only in onTabSelected. onTabClick uses it to pick from
     * that chart's list.
     */
    private static int selectedIndex = 0;

    /**
     * Tabs in order: minute, five-day, day K, week K, month K, and a sixth minute-K tab when
     * enabled.
     */
    public static ChartTabController createStockChart(BaseActivity activity, String stockCode, int container, int linePeriod,
                                                      String stockType, boolean isLand, boolean isShowAvg, StockChartTabLayout tabLayout, final ChartConfig config, DetailViewState viewState) {
        final ChartTabController pager = new ChartTabController(activity, container, isLand, tabLayout, viewState);

        // A stockType of "4" turns off both showMinChart and the minute fragment's isShowFive
        // flag; the five-day fragment always gets isShowFive false.
        boolean isShowFive = !"4".equals(stockType);
        pager.showMinChart = isShowFive;

        // dateIndex is 0 for the minute chart and 1 for five-day. The K bundles use 0, 1 and 2 for
        // day, week and month.
        final Bundle bundle = buildBundle(stockCode, isShowFive, isShowAvg, stockType, 0, isLand);
        bundle.putString("stockArea", "CN");
        final BaseChartMinNewFragment chartFragmentMin = ChartMinNewFragment.newMinInstance(bundle, "分时");
        // The ChartConfig, when given, is applied only to the minute fragment.
        if (config != null) {
            chartFragmentMin.setChartConfig(config);
        }
        chartFragmentMin.setDataSource(pager);

        final Bundle bundleFive = buildBundle(stockCode, false, isShowAvg, stockType, 1, isLand);
        bundleFive.putString("stockArea", "CN");
        final BaseChartMinNewFragment chartFragmentFive = ChartMinNewFragment.newMinInstance(bundleFive, "五日");
        chartFragmentFive.setDataSource(pager);

        final Bundle daysBundle = buildKBundle(stockCode, stockType, 0, isLand);
        daysBundle.putString("stockArea", "CN");
        final BaseChartKNewFragment chartDays = ChartKNewFragment.newInstance(daysBundle, "日K");
        chartDays.setDataSource(pager);

        final Bundle weekBundle = buildKBundle(stockCode, stockType, 1, isLand);
        weekBundle.putString("stockArea", "CN");
        final BaseChartKNewFragment chartWeek = ChartKNewFragment.newInstance(weekBundle, "周K");
        chartWeek.setDataSource(pager);

        final Bundle mouthBundle = buildKBundle(stockCode, stockType, 2, isLand);
        mouthBundle.putString("stockArea", "CN");
        final BaseChartKNewFragment chartMouth = ChartKNewFragment.newInstance(mouthBundle, "月K");
        chartMouth.setDataSource(pager);

        // 是否显示分钟K
        if ("0".equals(stockType) && "1".equals(MarketConfig.minK)) {
            // linePeriod becomes the minute-K bundle's "type" value in place of 0, 1 or 2.
            final Bundle minKBundle = buildKBundle(stockCode, stockType, linePeriod, isLand);
            minKBundle.putString("stockArea", "CN");
            String minKTitle = "分钟";
            // The title index comes from integer division: linePeriod 9 or 10 gives 0, 12 gives 1,
            // 15 gives 2. Values below 9, or indexes past the array's end, keep the default title.
            if (linePeriod >= 9) {
                String[] name = activity.getResources().getStringArray(R.array.min_k_arr);
                int index = (linePeriod - 9) / 3;
                if (index < name.length) {
                    minKTitle = name[index];
                }
            }
            final BaseChartKNewFragment chartMinK = ChartMinKNewFragment.newMinKInstance(minKBundle, minKTitle);
            chartMinK.setDataSource(pager);

            // The argument order here fixes each fragment's tab index.
            pager.setFragments(chartFragmentMin, chartFragmentFive, chartDays, chartWeek, chartMouth, chartMinK);
        } else {
            pager.setFragments(chartFragmentMin, chartFragmentFive, chartDays, chartWeek, chartMouth);
        }

        return pager;
    }

    /**
     * 创建指数分时View
     */
    public static ChartTabController createIndexChart(final FragmentActivity activity,
                                                      int container, StockChartTabMinLayout tabLayout, View minInfoLayout) {
        // Builds three minute-chart fragments, each with stockType "4", chartLayout "1" and
        // isShowFive false. They are passed through setFragmentList, and viewState is null.
        final ChartTabController pager = new ChartTabController(activity, container, false, tabLayout, minInfoLayout, null);
        pager.showMinChart = false;
        // Reset here so a selection from a chart built earlier does not carry over to this one.
        selectedIndex = 0;
        // Captured by the tab listener, which resolves selectedIndex against this list.
        final List<BaseChartFragment> list = new ArrayList<>();


        final String sh_stockCode = "SH-000001";
        Bundle shBundle = buildArgs(sh_stockCode, false, false, "4", 0, false, "1");
        shBundle.putString("stockArea", "CN");
        BaseChartMinNewFragment shFragment = ChartMinNewFragment.newMinInstance(shBundle, "上证指数");
        shFragment.setDataSource(pager);
        list.add(shFragment);

        final String sz_stockCode = "SZ-399001";
        Bundle szBundle = buildArgs(sz_stockCode, false, false, "4", 0, false, "1");
        szBundle.putString("stockArea", "CN");
        BaseChartMinNewFragment szFragment = ChartMinNewFragment.newMinInstance(szBundle, "深证成指");
        szFragment.setDataSource(pager);
        list.add(szFragment);

        final String gem_stockCode = "SZ-399006";
        Bundle gemBundle = buildArgs(gem_stockCode, false, false, "4", 0, false, "1");
        gemBundle.putString("stockArea", "CN");
        BaseChartMinNewFragment gemFragment = ChartMinNewFragment.newMinInstance(gemBundle, "创业板指");
        gemFragment.setDataSource(pager);
        list.add(gemFragment);

        pager.setFragmentList(list);

        // Two callbacks: a tab click records the position, and a content click acts on the
        // fragment at that position.
        tabLayout.setOnChartTabClickedListener(new StockChartTabLayout.OnChartTabClickedListener() {
            @Override
            public void onContentClicked(View v) {
                // If the entry is null, empty strings are sent on to the dispatcher and the
                // report.
                final BaseChartFragment fragment = list.get(selectedIndex);
                String stockUnicode = "";
                String stockCode = "";
                if (fragment != null) {
                    stockUnicode = fragment.getStockUnicode();
                    stockCode = fragment.getStockCode();
                }
                // Passes the selected fragment's unicode to dispatchTrade with type "4", the same
                // stockType the three fragments were built with.
                TradeDispatcher.getInstance().dispatchTrade(activity, 0, "4", stockUnicode);
                StatisticsBuilder.create().setMaterial("", stockCode).reportClick(activity, "jdgp_selected_indexcolumndoubleclick");
            }

            @Override
            public void onTabPosClicked(int index) {
                // Static storage, so this overwrites the value for every index chart built by this
                // class.
                selectedIndex = index;
            }
        });

        return pager;
    }

    /**
     * 基金分时
     */
    public static ChartTabController createFundChart(BaseActivity activity, String stockCode, int container,
                                                     String stockType, boolean isLand, boolean isShowAvg,
                                                     StockChartTabLayout tabLayout, final ChartConfig config, DetailViewState viewState) {
        // Tabs: minute, net worth, day K, week K, month K. The minute fragment is built with
        // isShowFive true, and showMinChart is true.
        final ChartTabController pager = new ChartTabController(activity, container, isLand, tabLayout, viewState);
        pager.showMinChart = true;

        final Bundle bundle = buildBundle(stockCode, true, isShowAvg, stockType, 0, isLand);
        bundle.putString("stockArea", "CN");
        final BaseChartMinNewFragment chartFragmentMin = ChartMinNewFragment.newMinInstance(bundle, "分时");
        if (config != null) {
            chartFragmentMin.setChartConfig(config);
        }
        chartFragmentMin.setDataSource(pager);
        // The net-worth fragment takes its values directly instead of a Bundle, so it gets no
        // "stockArea".
        final ChartNetWorthFragment worthFragment = ChartNetWorthFragment.newInstance(stockCode, isLand, stockType);
        worthFragment.setDataSource(pager);

        final Bundle daysBundle = buildKBundle(stockCode, stockType, 0, isLand);
        daysBundle.putString("stockArea", "CN");
        final BaseChartKNewFragment chartDays = ChartKNewFragment.newInstance(daysBundle, "日K");
        chartDays.setDataSource(pager);

        final Bundle weekBundle = buildKBundle(stockCode, stockType, 1, isLand);
        weekBundle.putString("stockArea", "CN");
        final BaseChartKNewFragment chartWeek = ChartKNewFragment.newInstance(weekBundle, "周K");
        chartWeek.setDataSource(pager);

        final Bundle mouthBundle = buildKBundle(stockCode, stockType, 2, isLand);
        mouthBundle.putString("stockArea", "CN");
        final BaseChartKNewFragment chartMouth = ChartKNewFragment.newInstance(mouthBundle, "月K");
        chartMouth.setDataSource(pager);

        pager.setFragments(chartFragmentMin, worthFragment, chartDays, chartWeek, chartMouth);
        return pager;
    }

    /**
     * 行业指数
     */
    public static ChartTabController createIndustryChart(BaseActivity activity, String stockCode, int container,
                                                         String stockType, boolean isLand, boolean isShowAvg,
                                                         StockChartTabLayout tabLayout, DetailViewState viewState) {
        // Only two tabs: minute and industry. No ChartConfig is accepted, and showMinChart is
        // false, so getDateKey and setData do nothing here.
        final ChartTabController pager = new ChartTabController(activity, container, isLand, tabLayout, viewState);
        pager.showMinChart = false;

        final Bundle bundle = buildBundle(stockCode, false, isShowAvg, stockType, 0, isLand);
        bundle.putString("stockArea", "CN");
        final BaseChartMinNewFragment chartFragmentMin = ChartMinNewFragment.newMinInstance(bundle, "分时");
        chartFragmentMin.setDataSource(pager);
        final ChartIndustryFragment industryFragment = ChartIndustryFragment.newInstance(stockCode, isLand, stockType);
        industryFragment.setDataSource(pager);

        pager.setFragments(chartFragmentMin, industryFragment);
        return pager;
    }

    /**
     * 海外数据
     */
    public static ChartTabController createUsChart(BaseActivity activity, String stockCode, int container,
                                                   String stockType, boolean isLand, boolean isShowAvg,
                                                   StockChartTabLayout tabLayout, DetailViewState viewState) {
        // Same five-tab layout as createStockChart but with no minute-K tab and no ChartConfig.
        // Both minute fragments have isShowFive false, and stockArea is "US".
        final ChartTabController pager = new ChartTabController(activity, container, isLand, tabLayout, viewState);

        final Bundle bundle = buildBundle(stockCode, false, isShowAvg, stockType, 0, isLand);
        bundle.putString("stockArea", "US");
        final BaseChartMinNewFragment chartFragmentMin = ChartMinNewFragment.newMinInstance(bundle, "分时");
        chartFragmentMin.setDataSource(pager);

        final Bundle bundleFive = buildBundle(stockCode, false, isShowAvg, stockType, 1, isLand);
        bundleFive.putString("stockArea", "US");
        final BaseChartMinNewFragment chartFragmentFive = ChartMinNewFragment.newMinInstance(bundleFive, "五日");
        chartFragmentFive.setDataSource(pager);

        final Bundle daysBundle = buildKBundle(stockCode, stockType, 0, isLand);
        daysBundle.putString("stockArea", "US");
        final ChartKNewFragment chartDays = ChartKNewFragment.newInstance(daysBundle, "日K");
        chartDays.setDataSource(pager);

        final Bundle weekBundle = buildKBundle(stockCode, stockType, 1, isLand);
        weekBundle.putString("stockArea", "US");
        final ChartKNewFragment chartWeek = ChartKNewFragment.newInstance(weekBundle, "周K");
        chartWeek.setDataSource(pager);

        final Bundle mouthBundle = buildKBundle(stockCode, stockType, 2, isLand);
        mouthBundle.putString("stockArea", "US");
        final ChartKNewFragment chartMouth = ChartKNewFragment.newInstance(mouthBundle, "月K");
        chartMouth.setDataSource(pager);

        pager.setFragments(chartFragmentMin, chartFragmentFive, chartDays, chartWeek, chartMouth);
        return pager;
    }

    /**
     * 港股数据
     */
    public static ChartTabController createHkChart(BaseActivity activity, String stockCode, int container,
                                                   String stockType, boolean isLand, boolean isShowAvg,
                                                   StockChartTabLayout tabLayout, DetailViewState viewState) {
        // Same five-tab layout as createUsChart, with stockArea "HK".
        final ChartTabController pager = new ChartTabController(activity, container, isLand, tabLayout, viewState);

        final Bundle bundle = buildBundle(stockCode, false, isShowAvg, stockType, 0, isLand);
        bundle.putString("stockArea", "HK");
        final BaseChartMinNewFragment chartFragmentMin = ChartMinNewFragment.newMinInstance(bundle, "分时");
        chartFragmentMin.setDataSource(pager);

        final Bundle bundleFive = buildBundle(stockCode, false, isShowAvg, stockType, 1, isLand);
        bundleFive.putString("stockArea", "HK");
        final BaseChartMinNewFragment chartFragmentFive = ChartMinNewFragment.newMinInstance(bundleFive, "五日");
        chartFragmentFive.setDataSource(pager);

        final Bundle daysBundle = buildKBundle(stockCode, stockType, 0, isLand);
        daysBundle.putString("stockArea", "HK");
        final BaseChartKNewFragment chartDays = ChartKNewFragment.newInstance(daysBundle, "日K");
        chartDays.setDataSource(pager);

        final Bundle weekBundle = buildKBundle(stockCode, stockType, 1, isLand);
        weekBundle.putString("stockArea", "HK");
        final BaseChartKNewFragment chartWeek = ChartKNewFragment.newInstance(weekBundle, "周K");
        chartWeek.setDataSource(pager);

        final Bundle mouthBundle = buildKBundle(stockCode, stockType, 2, isLand);
        mouthBundle.putString("stockArea", "HK");
        final BaseChartKNewFragment chartMouth = ChartKNewFragment.newInstance(mouthBundle, "月K");
        chartMouth.setDataSource(pager);

        pager.setFragments(chartFragmentMin, chartFragmentFive, chartDays, chartWeek, chartMouth);
        return pager;
    }

    /**
     * Minute-chart arguments with chartLayout "0". Only createIndexChart calls buildArgs directly,
     * with "1".
     */
    private static Bundle buildBundle(final String stockCode, final boolean isShowFive, final boolean isShowAvg,
                                      String stockType, int dateIndex, final boolean isLand) {
        return buildArgs(stockCode, isShowFive, isShowAvg, stockType, dateIndex, isLand, "0");
    }

    /**
     * The "type" key carries dateIndex, and "stockUnicode" carries the code as given. The caller
     * adds "stockArea" afterwards.
     */
    public static Bundle buildArgs(final String stockCode, final boolean isShowFive, final boolean isShowAvg,
                                   String stockType, int dateIndex, final boolean isLand, String chartLayout) {
        final Bundle bundle = new Bundle();
        try {
            bundle.putBoolean("isLandscape", isLand);
            bundle.putBoolean("isShowAvg", isShowAvg);
            bundle.putBoolean("isShowFive", isShowFive);
            bundle.putString("stockType", stockType);
            bundle.putInt("type", dateIndex);
            bundle.putString("stockUnicode", stockCode);
            bundle.putString("chartLayout", chartLayout);
        } catch (Exception e) {
        }

        return bundle;
    }

    /**
     * K-line arguments: no isShowAvg or isShowFive keys, chartLayout fixed at "0", and dateIndex
     * stored under "type".
     */
    private static Bundle buildKBundle(final String stockCode, String stockType, int dateIndex, final boolean isLand) {
        final Bundle daysBundle = new Bundle();
        try {
            daysBundle.putBoolean("isLandscape", isLand);
            daysBundle.putString("stockType", stockType);
            daysBundle.putInt("type", dateIndex);
            daysBundle.putString("stockUnicode", stockCode);
            daysBundle.putString("chartLayout", "0");
        } catch (Exception e) {
        }

        return daysBundle;
    }
}
