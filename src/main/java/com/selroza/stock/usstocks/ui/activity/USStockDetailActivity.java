/*
 * Shows the detail page for a single US stock: a header widget fed from quotation and summary
 * data, above a four-tab pager of news, basic data, financial and same-industry pages. The class
 * fills in hooks of USStockDetailBaseActivity and reads and writes that class's shared fields
 * (fragments, newsTab, newsPager, pagerHeight and the summary values). Selecting a tab dispatches
 * on the fragment's type to a loader. A loader either cancels any unfinished task of its kind and
 * starts a new one, or, when no fetch is needed, only resizes the pager. updateContentHeight keeps
 * the pager's layout height equal to the content height reported by the selected page.
 */
package com.selroza.stock.usstocks.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.widget.CustomDetailScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.stock.chart.bean.USStockDetailQuotationBean;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.detail.adapter.DetailPagerAdapter;
import com.selroza.stock.selfselect.task.BaseDetailTask;
import com.selroza.stock.selfselect.ui.fragment.StockDetailNewsFragment;
import com.selroza.stock.usstocks.task.BaseInfoTask;
import com.selroza.stock.usstocks.task.FinanceInfoTask;
import com.selroza.stock.usstocks.task.SameIndustryTask;
import com.selroza.stock.usstocks.ui.fragment.USStockDetailBaseInfoFragment;
import com.selroza.stock.usstocks.ui.fragment.USStockDetailFinanceInfoFragment;
import com.selroza.stock.usstocks.ui.fragment.USStockDetailSameIndustryFragment;
import com.selroza.stock.usstocks.ui.widget.USDetailStockView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 美股详情Activity
 */

public class USStockDetailActivity extends USStockDetailBaseActivity {
    /**
     * Header widget bound in initViews; applySummary and onQuotationLoaded write into it, so they
     * depend on initViews having run first.
     */
    private USDetailStockView stockView;
    /**
     * Last news task started, kept so a later news load can cancel it while it is still running.
     */
    private BaseDetailTask newsTask;

    /**
     * Opens the page for stockUnicode, passed as the "stockUnicode" extra. A requestCode of 0
     * starts it without a result; any other code casts context to Activity for
     * startActivityForResult, so such callers must pass an Activity.
     */
    public static void start(Context context, int requestCode, String stockUnicode) {
        Intent intent = new Intent(context, USStockDetailActivity.class);
        intent.putExtra("stockUnicode", stockUnicode);
        if (requestCode == 0) {
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Type code of this page; the ETF and index pages return 2 and 3.
     */
    @Override
    public int getStockType() {
        return 1;
    }

    @Override
    protected void onQuotationLoaded(USStockDetailQuotationBean.DataBean qData) {
        stockView.setQuotationState(qData);
    }

    /**
     * Copies the summary's industry name and grid data into the header, plus the price, change,
     * state and name fields held by the base class; the change is passed as changeAmount here,
     * while the ETF and index pages parse data.change.
     */
    @Override
    protected void applySummary(USStockDetailSummaryBean.DataBean data) {
        stockView.setIndustryName(data.industryName);
        stockView.setTradeType(marketState, stateMessage);
        stockView.setDetailGridData(pageVisible, marketState, data);
        stockView.setDetailStockPrice(sharePrice, changeColor, changeAmount, changeRangeText);
        stockView.setStockName(stockName, stockUnicode, attended);
    }

    /**
     * Only inflates the US stock layout; the tabs themselves are built in initContent.
     */
    @Override
    protected void setupFragments() {
        setContentView(R.layout.activity_stock_detail_us);
    }

    @Override
    protected void selectTab(int position) {
        // position indexes fragments, which initContent filled in the same order as the tab
        // titles; each branch starts the matching loader and records one analytics event.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof StockDetailNewsFragment) {
            // 3 matches the value passed to StockDetailNewsFragment.newInstance for this page in
            // initContent.
            loadNews((StockDetailNewsFragment) fragment, 3);
            AnalyticsUtils.trackEvent(this, "opt_ussokdtlNews_num");
            return;
        }
        if (fragment instanceof USStockDetailBaseInfoFragment) {
            loadBaseInfo((USStockDetailBaseInfoFragment) fragment);
            AnalyticsUtils.trackEvent(this, "opt_ussokdtlBd_num");
            return;
        }
        if (fragment instanceof USStockDetailFinanceInfoFragment) {
            AnalyticsUtils.trackEvent(this, "opt_ussokdtlFc_num");
            loadFinanceInfo((USStockDetailFinanceInfoFragment) fragment);
            return;
        }
        if (fragment instanceof USStockDetailSameIndustryFragment) {
            loadSameIndustry((USStockDetailSameIndustryFragment) fragment);
            AnalyticsUtils.trackEvent(this, "opt_ussokdtlSid_num");
        }
    }

    @Override
    protected void initViews() {
        // Base setup runs first; the lookups below then assign refreshLayout, scrollView and
        // contentLayout from this page's layout.
        super.initViews();
        stockView = (USDetailStockView) findViewById(R.id.us_detail_view);
        // Uses newsTab, so newsTab must already be assigned when this runs; the tab strip gets
        // wrap-content width and the height from the dimension resource.
        newsTab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources()
                .getDimensionPixelSize(R.dimen.stock_detail_tab_height)));
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.us_srl_stock_detail_refresh);
        scrollView = (CustomDetailScrollView) findViewById(R.id.us_cns_stock_detail);
        contentLayout = (LinearLayout) findViewById(R.id.ll_stock_detail_normal_info);
        titleText = "美股个股";
    }

    /**
     * Builds the four tabs with titleList and fragments filled in matching order, since the
     * adapter pairs them by index and selectTab looks fragments up by pager position.
     */
    @Override
    protected void initContent() {
        newsTab = (CustomSlidingTab) findViewById(R.id.cst_stock_detail_news_tap);
        newsPager = (ViewPager) findViewById(R.id.vp_stock_detail_news_pager);
        List<String> titleList = new ArrayList<>();
        titleList.add("新闻");
        titleList.add("基本资料");
        titleList.add("财务信息");
        titleList.add("同行业");
        fragments.add(StockDetailNewsFragment.newInstance("新闻", stockUnicode, 3, false, 2));
        fragments.add(USStockDetailBaseInfoFragment.newInstance(stockUnicode));
        fragments.add(USStockDetailFinanceInfoFragment.newInstance());
        fragments.add(USStockDetailSameIndustryFragment.newInstance(stockUnicode));

        newsTab.setTextSize(FormatUtils.dip2px(this, getResources().getInteger(R.integer.stock_detail_tab_title_size)));
        DetailPagerAdapter mPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        newsPager.setAdapter(mPagerAdapter);
        // A limit equal to the page count (4) covers the at most 3 pages away from the current
        // one, so no fragment is destroyed when its page leaves the screen.
        newsPager.setOffscreenPageLimit(titleList.size());
        newsTab.setViewPager(newsPager);
        // Tab strip and pager both start on the news page.
        newsTab.setSelectedTab(0);
        newsPager.setCurrentItem(0);
    }

    /**
     * 请求新闻
     */
    private void loadNews(StockDetailNewsFragment fragment, int newsType) {
        // A null dataList means the fragment has no news yet: any unfinished news task is
        // cancelled and a new one fetches; otherwise the pager is only resized to the content
        // already loaded.
        if (fragment.dataList == null) {
            if ((newsTask != null) && (newsTask.getStatus() != AsyncTask.Status.FINISHED))
                newsTask.execCancel(true);
            // newsType is passed twice, once after stockUnicode and again as the final argument.
            newsTask = new USStockNewsTask(this,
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
    private void loadBaseInfo(USStockDetailBaseInfoFragment fragment) {
        // A null fragment skips both fetch and resize. With baseInfoAsync set, any unfinished
        // base-info task is cancelled before a new one starts, so only the latest request stays
        // running.
        if (fragment != null) {
            if (baseInfoAsync) {
                if ((baseInfoTask != null) && (baseInfoTask.getStatus() != AsyncTask.Status.FINISHED))
                    baseInfoTask.execCancel(true);
                baseInfoTask = new USStockBaseInfoTask(this, context, false, stockUnicode, fragment);
                baseInfoTask.exec();
                // The empty view is attached right after exec, on the newly created task.
                baseInfoTask.setEmptyView(fragment.getEmptyView());
            } else {
                updateContentHeight(fragment);
            }
        }
    }

    /**
     * Chooses in loadBaseInfo between fetching again and only resizing; starts as true.
     */
    boolean baseInfoAsync = true;
    private BaseInfoTask baseInfoTask;

    /**
     * 获取财务信息
     */
    private void loadFinanceInfo(USStockDetailFinanceInfoFragment fragment) {
        // Same cancel-then-restart pattern as loadBaseInfo, controlled by financeAsync; when it is
        // false the pager is just resized to the finance page.
        if (financeAsync) {
            if ((financeTask != null) && (financeTask.getStatus() != AsyncTask.Status.FINISHED))
                financeTask.execCancel(true);
            financeTask = new USStockFinanceInfoTask(this, context, stockUnicode, fragment);
            financeTask.exec();
            financeTask.setEmptyView(fragment.getEmptyView());
        } else {
            updateContentHeight(fragment);
        }
    }

    boolean financeAsync = true;
    private FinanceInfoTask financeTask;

    /**
     * 获取同行业信息
     */
    private void loadSameIndustry(USStockDetailSameIndustryFragment fragment) {
        // Refetches on every call: with no flag or loaded-data check, each selection of the tab
        // cancels any running same-industry task and starts another.
        if ((sameIndustryTask != null) && (sameIndustryTask.getStatus() != AsyncTask.Status.FINISHED))
            sameIndustryTask.execCancel(true);
        sameIndustryTask = new USStockSameIndustryTask(this, context, false, stockUnicode, fragment);
        sameIndustryTask.exec();
        sameIndustryTask.setEmptyView(fragment.getEmptyView());
    }

    boolean sameIndustryAsync = true;
    private SameIndustryTask sameIndustryTask;

    /**
     * Reads the content height from whichever known fragment type is given; the base-info page
     * also receives the current pagerHeight, and any other type yields 0. The pager is relaid out
     * only when the height changes: with pagerHeight 800 and a page reporting 1200, the layout
     * height becomes 1200 and requestLayout runs, while a second call reporting 1200 does nothing.
     */
    public void updateContentHeight(Fragment fragment) {
        int height = 0;
        if (fragment instanceof StockDetailNewsFragment) {
            height = ((StockDetailNewsFragment) fragment).getContentHeight();
        } else if (fragment instanceof USStockDetailBaseInfoFragment) {
            height = ((USStockDetailBaseInfoFragment) fragment).getContentHeight(pagerHeight);
        } else if (fragment instanceof USStockDetailSameIndustryFragment) {
            height = ((USStockDetailSameIndustryFragment) fragment).getContentHeight();
        } else if (fragment instanceof USStockDetailFinanceInfoFragment) {
            height = ((USStockDetailFinanceInfoFragment) fragment).getContentHeight();
        }
        if (height != pagerHeight) {
            pagerHeight = height;
            newsPager.getLayoutParams().height = pagerHeight;
            newsPager.requestLayout();
        }
    }
}
