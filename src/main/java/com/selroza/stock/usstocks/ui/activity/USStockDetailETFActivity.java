/*
 * Shows the detail page for a US ETF, following the same pattern as the stock page but with news,
 * basic data, fund holdings and same-category tabs. Hooks of USStockDetailBaseActivity fill the
 * USDetailETFView header from summary and quotation data. selectTab dispatches by fragment type to
 * a loader or, for the holdings tab, straight to a resize. Loaders cancel an unfinished task of
 * their kind before starting a fresh one, and updateContentHeight sets the pager's height to the
 * selected page's content height.
 */
package com.selroza.stock.usstocks.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.CustomDetailScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.stock.chart.bean.USStockDetailQuotationBean;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.detail.adapter.DetailPagerAdapter;
import com.selroza.stock.selfselect.task.BaseDetailTask;
import com.selroza.stock.selfselect.ui.fragment.StockDetailNewsFragment;
import com.selroza.stock.usstocks.task.BaseInfoTask;
import com.selroza.stock.usstocks.task.EtfSameCategoryTask;
import com.selroza.stock.usstocks.ui.fragment.USStockDetailFundFragment;
import com.selroza.stock.usstocks.ui.fragment.USStockETFBaseInfoFragment;
import com.selroza.stock.usstocks.ui.fragment.USStockETFSameCategoryFragment;
import com.selroza.stock.usstocks.ui.widget.USDetailETFView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 美股ETF
 */

public class USStockDetailETFActivity extends USStockDetailBaseActivity {
    /**
     * Assigned in initViews; onQuotationLoaded and applySummary write into it, so they need
     * initViews to have run.
     */
    private USDetailETFView stockView;
    private BaseDetailTask newsTask;

    /**
     * requestCode 0 starts the page without a result; a non-zero code requires context to be an
     * Activity because of the cast.
     */
    public static void start(Context context, int requestCode, String stockUnicode) {
        Intent intent = new Intent(context, USStockDetailETFActivity.class);
        intent.putExtra("stockUnicode", stockUnicode);
        if (requestCode == 0) {
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }



    @Override
    protected void onQuotationLoaded(USStockDetailQuotationBean.DataBean qData) {
        stockView.setQuotationState(qData);
    }

    /**
     * A missing industry name shows as "--". The change passed to the price row is parsed from
     * data.change rather than taken from the base class's changeAmount.
     */
    @Override
    protected void applySummary(USStockDetailSummaryBean.DataBean data) {
        stockView.setIndustryName(StringUtils.isEmpty(data.industryName) ? "--" : data.industryName);
        stockView.setStockName(stockName, stockUnicode, attended);
        stockView.setTradeType(marketState, stateMessage);
        stockView.setDetailGridData(pageVisible, marketState, data);
        double rate = FormatUtils.parseDouble(data.change);
        stockView.setDetailStockPrice(sharePrice, changeColor, rate, changeRangeText);
    }

    @Override
    protected void setupFragments() {
        setContentView(R.layout.activity_stock_detail_us_etf);
        // Of the three pages in this package shown here, only this one sets the base-class flag
        // includeExtended, right after inflating its layout.
        includeExtended = true;
    }

    @Override
    protected void selectTab(int position) {
        // Branches are exclusive by fragment type; the holdings page has no loader here and is
        // only resized to its content.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof StockDetailNewsFragment) {
            // 5 matches the value given to StockDetailNewsFragment.newInstance for this page in
            // initContent.
            loadNews((StockDetailNewsFragment) fragment, 5);
            AnalyticsUtils.trackEvent(this, "mkt_usETFTabNews_num");
        } else if (fragment instanceof USStockETFBaseInfoFragment) {
            loadBaseInfo((USStockETFBaseInfoFragment) fragment);
            AnalyticsUtils.trackEvent(this, "opt_usETFdtlBd_num");
        } else if (fragment instanceof USStockETFSameCategoryFragment) {
            loadSameCategory((USStockETFSameCategoryFragment) fragment);
            AnalyticsUtils.trackEvent(this, "opt_usETFdtlSc_num");
        } else if (fragment instanceof USStockDetailFundFragment) {
            AnalyticsUtils.trackEvent(this, "mkt_ETFHo_num");
            updateContentHeight(fragment);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
       // Bound after super.initViews(); unlike the stock and index pages, newsTab's layout
       // parameters are left unchanged here.
       stockView= (USDetailETFView) findViewById(R.id.us_detail_view);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.us_srl_stock_etf_refresh);
        scrollView = (CustomDetailScrollView) findViewById(R.id.us_cns_stock_detail);
        contentLayout = (LinearLayout) findViewById(R.id.ll_stock_detail_normal_info);
        titleText = "美股ETF";
    }



    /**
     * Titles and fragments are added in matching order, since the adapter pairs them by index and
     * selectTab reads fragments by pager position; the holdings fragment gets its own title string
     * in newInstance.
     */
    @Override
    protected void initContent() {
        newsTab = (CustomSlidingTab) findViewById(R.id.cst_stock_detail_news_tap);
        newsPager = (ViewPager) findViewById(R.id.vp_stock_detail_news_pager);
        List<String> titleList = new ArrayList<>();
        titleList.add("新闻");
        titleList.add("基本资料");
        titleList.add("基金仓位");
        titleList.add("同类别");
        fragments.add(StockDetailNewsFragment.newInstance("新闻", stockUnicode, 5, false, 2));
        fragments.add(USStockETFBaseInfoFragment.newInstance(stockUnicode));
        fragments.add(USStockDetailFundFragment.newInstance("持仓",stockUnicode));
        fragments.add(USStockETFSameCategoryFragment.newInstance(stockUnicode));

        newsTab.setTextSize(FormatUtils.dip2px(this, getResources().getInteger(R.integer.stock_detail_tab_title_size)));
        DetailPagerAdapter mPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        newsPager.setAdapter(mPagerAdapter);
        // An offscreen limit of 4 covers all three other pages, so none is destroyed when scrolled
        // off screen.
        newsPager.setOffscreenPageLimit(titleList.size());
        newsTab.setViewPager(newsPager);
        newsTab.setSelectedTab(0);
        newsPager.setCurrentItem(0);
    }

    /**
     * 请求新闻
     */
    private void loadNews(StockDetailNewsFragment fragment, int newsType) {
        // Fetches only while the fragment has no news (dataList null), cancelling any unfinished
        // news task first; with data already present only the pager height is updated.
        if (fragment.dataList == null) {
            if ((newsTask != null) && (newsTask.getStatus() != AsyncTask.Status.FINISHED))
                newsTask.execCancel(true);
            newsTask = new USETFNewsTask(this,
                    this,
                    false,
                    stockUnicode,
                    newsType,
                    1,
                    10,
                    2,
                    fragment,
                    newsType);
            newsTask.exec();
        } else {
            updateContentHeight(fragment);
        }
        newsTask.setEmptyView(fragment.getEmptyView());
    }

    /**
     * 获取基本信息
     */
    private void loadBaseInfo(USStockETFBaseInfoFragment fragment) {
        // With baseInfoAsync true the previous unfinished task is cancelled, a new one started and
        // then given the fragment's empty view; with it false the pager is just resized.
        if (baseInfoAsync) {
            if ((baseInfoTask != null) && (baseInfoTask.getStatus() != AsyncTask.Status.FINISHED))
                baseInfoTask.execCancel(true);
            baseInfoTask = new USETFBaseInfoTask(this, context, false, stockUnicode, fragment);
            baseInfoTask.exec();
            baseInfoTask.setEmptyView(fragment.getEmptyView());
        } else {
            updateContentHeight(fragment);
        }
    }

    boolean baseInfoAsync = true;
    boolean sameCategoryAsync = true;
    private BaseInfoTask baseInfoTask;

    /**
     * 获取同类别信息
     */
    private void loadSameCategory(USStockETFSameCategoryFragment fragment) {
        // Refetches on every selection of the tab, with no flag or loaded-data check, after
        // cancelling any unfinished same-category task.
        if ((sameCategoryTask != null) && (sameCategoryTask.getStatus() != AsyncTask.Status.FINISHED))
            sameCategoryTask.execCancel(true);
        sameCategoryTask = new USETFSameCategoryTask(this, context, false, stockUnicode, fragment);
        sameCategoryTask.exec();
        sameCategoryTask.setEmptyView(fragment.getEmptyView());
    }

    private EtfSameCategoryTask sameCategoryTask;

    /**
     * Picks the content height by fragment type, passing pagerHeight only to the basic-data page;
     * unknown types give 0. The pager's layout height is changed and requestLayout called only
     * when the new height differs: going from 600 to 900 relays out, while 900 to 900 does not.
     */
    public void updateContentHeight(Fragment fragment) {
        int height = 0;
        if (fragment instanceof StockDetailNewsFragment) {
            height = ((StockDetailNewsFragment) fragment).getContentHeight();
        } else if (fragment instanceof USStockETFBaseInfoFragment) {
            height = ((USStockETFBaseInfoFragment) fragment).getContentHeight(pagerHeight);
        } else
        if(fragment instanceof USStockDetailFundFragment){
            height = ((USStockDetailFundFragment) fragment).getContentHeight();
        }else if (fragment instanceof USStockETFSameCategoryFragment) {
            height = ((USStockETFSameCategoryFragment) fragment).getContentHeight();
        }
        if (height != pagerHeight) {
            pagerHeight = height;
            newsPager.getLayoutParams().height = pagerHeight;
            newsPager.requestLayout();
        }
    }

    /**
     * Type code 2; the stock and index pages return 1 and 3.
     */
    @Override
    public int getStockType() {
        return 2;
    }
}
