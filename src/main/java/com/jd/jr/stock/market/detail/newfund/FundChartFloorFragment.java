/*
 * Hosts a two-tab pager of chart fragments for one fund, where the tab titles and chart types
 * depend on the fund type. onViewCreated reads StockDetailState from the arguments and takes the
 * fund code and type from it. It then runs applyFundType to set the shared title and chart-type
 * fields, and only after that builds the tabs and pager. initViews needs this order because it
 * passes those chart types to FundChartFragment.newInstance. onDataEvent with type 0 reapplies the
 * type from a FundBean, rebuilds the pager adapter only when the titles changed, and refreshes
 * both charts. Selecting a page reports a click statistic with that tab's current title.
 */
package com.jd.jr.stock.market.detail.newfund;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.jr.stock.frame.base.TabFragmentAdapter;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.listener.FundEventListener;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.mvp.presenter.FundInfoPresenter;
import com.jd.jr.stock.market.tracking.FundDetailTrack;

import java.io.Serializable;

/**
 * 收益率、走势 业务楼层
 */
public class FundChartFloorFragment extends BaseMvpFragment implements FundEventListener {

    /**
     * Set once in onViewCreated and used for click statistics; onDataEvent does not update it.
     */
    private String fundCode;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private FundChartFragment firstChartFragment;
    private FundChartFragment secondChartFragment;

    private String firstTabTitle;
    private String secondTabTitle;
    /**
     * Both chart types are null until applyFundType runs, which always happens before initViews
     * and before the getValue calls in onDataEvent.
     */
    private FundChartType primaryChartType;
    private FundChartType secondaryChartType;

    /**
     * The titles default to the type "9" pair, but the chart types stay unset until applyFundType
     * runs.
     */
    public FundChartFloorFragment() {
        firstTabTitle = "七日年化";
        secondTabTitle = "万份收益";
    }

    private String fundType;

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        Bundle args = getArguments();
        // Returning here skips initViews, so the views and chart fragments stay null. A later
        // onDataEvent then updates only the fields and stops at its null check.
        if (args == null || (!args.containsKey("detail_model")))
            return;
        
        Serializable serializable = args.getSerializable("detail_model");
        StockDetailState stockDetailState;
        // A value of the wrong type is treated the same as a missing one, since null also fails
        // instanceof.
        if (serializable instanceof StockDetailState) {
            stockDetailState = (StockDetailState) serializable;
        } else {
            stockDetailState = null;
        }
        if (stockDetailState == null) {
            return;
        }
        // fundCode and fundType are the values returned by getCurrentIndex() and dismissPopup().
        fundCode = stockDetailState.getCurrentIndex();
        fundType = stockDetailState.dismissPopup();

        applyFundType(fundType);

        initViews(contentView);
    }

    private void applyFundType(String fundType) {
        // Only the exact string "9" selects the first pair: "9" gives SEVEN_PROFIT and WAN_PROFIT.
        // Any other value, including null, gives YIELD_RATE and REAL_TIME_VALUE with the other two
        // titles.
        if ("9".equals(fundType)) {
            //货币型
            firstTabTitle = "七日年化";
            secondTabTitle = "万份收益";
            primaryChartType = FundChartType.SEVEN_PROFIT;
            secondaryChartType = FundChartType.WAN_PROFIT;
        } else {
            //非货币型
            firstTabTitle = "收益率走势";
            secondTabTitle = "实时估值";
            primaryChartType = FundChartType.YIELD_RATE;
            secondaryChartType = FundChartType.REAL_TIME_VALUE;
        }
    }

    private void initViews(View contentView) {
        tabLayout = contentView.findViewById(R.id.tl_chart);
        viewPager = contentView.findViewById(R.id.vp_chart);

        tabLayout.setupWithViewPager(viewPager);

        firstChartFragment = FundChartFragment.newInstance(fundCode, primaryChartType);
        secondChartFragment = FundChartFragment.newInstance(fundCode, secondaryChartType);

        // The child fragment manager is used because the chart fragments are nested inside this
        // fragment.
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(firstChartFragment, firstTabTitle);
        pagerAdapter.addFragment(secondChartFragment, secondTabTitle);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the first title and any other position to the second. The
                // title is read when the page is selected, so after onDataEvent changes the type,
                // reports use the new titles.
                if (position == 0) {
                    //第一个标签
                    StatisticsBuilder.create().setSku(fundCode).setMaterial("", firstTabTitle).reportClick(activity, FundDetailTrack.trendTab);
                } else {
                    //第二个标签
                    StatisticsBuilder.create().setSku(fundCode).setMaterial("", secondTabTitle).reportClick(activity, FundDetailTrack.trendTab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fund_chart_floor;
    }

    public FundInfoPresenter newPresenter() {
        return new FundInfoPresenter(activity);
    }

    @Override
    public void onDataEvent(int type, Object bean) {
        switch (type) {
            // Only event type 0 carrying a FundBean is handled; every other event is ignored.
            case 0:
                if (bean instanceof FundBean) {
                    FundBean fundBean = (FundBean) bean;
                    // The fields are updated in place, so later click reports use the new titles.
                    // The pager adapter is rebuilt below when the titles differ.
                    String oldFirstTabTitle = firstTabTitle;
                    String oldSecondTabTitle = secondTabTitle;
                    applyFundType(fundBean.fundType);

                    // applyFundType has already run, so the fields change even when the views were
                    // never built. Only the pager and chart updates are skipped.
                    if (firstChartFragment == null || secondChartFragment == null) {
                        return;
                    }

                    // For example, a fund first shown with type "9" that receives a bean with type
                    // "1" switches its titles to 收益率走势 and 实时估值. It then gets a new adapter that
                    // holds the same two fragment instances. If the type leaves the titles
                    // unchanged, the existing adapter is kept.
                    if (!firstTabTitle.equals(oldFirstTabTitle) || !secondTabTitle.equals(oldSecondTabTitle)) {
                        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
                        pagerAdapter.addFragment(firstChartFragment, firstTabTitle);
                        pagerAdapter.addFragment(secondChartFragment, secondTabTitle);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);
                    }

                    // Both charts are refreshed on every type-0 event, using the bean's fundCode
                    // and the newly applied chart types.
                    firstChartFragment.refreshChart(fundBean.fundCode, primaryChartType.getValue());
                    secondChartFragment.refreshChart(fundBean.fundCode, secondaryChartType.getValue());
                }
                break;
        }
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }
}
