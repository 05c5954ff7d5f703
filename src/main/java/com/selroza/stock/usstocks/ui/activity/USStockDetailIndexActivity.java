/*
 * Shows the detail page for a US market index, with news, introduction and component-stock tabs
 * under a USDetailIndexView header. As on the stock and ETF pages, it supplies hooks to
 * USStockDetailBaseActivity: applySummary fills the header, while quotation updates are ignored.
 * selectTab dispatches by fragment type to a loader. Loaders cancel an unfinished task of their
 * kind before starting a new one, and updateContentHeight resizes the pager to the selected page's
 * content.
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
import com.selroza.stock.market.task.IndexComponentTask;
import com.selroza.stock.selfselect.task.BaseDetailTask;
import com.selroza.stock.selfselect.ui.fragment.StockDetailNewsFragment;
import com.selroza.stock.usstocks.task.IndexIntroTask;
import com.selroza.stock.usstocks.ui.fragment.USStockIndexComponentStockFragment;
import com.selroza.stock.usstocks.ui.fragment.USStockIndexIntroFragment;
import com.selroza.stock.usstocks.ui.widget.USDetailIndexView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 美股指数
 */

public class USStockDetailIndexActivity extends USStockDetailBaseActivity {
    /**
     * Bound in initViews; only applySummary writes into it.
     */
    private USDetailIndexView stockView;
    private BaseDetailTask newsTask;

    /**
     * requestCode 0 starts the page without a result; any other code casts context to Activity, so
     * the caller must be one.
     */
    public static void start(Context context, int requestCode, String stockUnicode) {
        Intent intent = new Intent(context, USStockDetailIndexActivity.class);
        intent.putExtra("stockUnicode", stockUnicode);
        if (requestCode == 0) {
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Type code 3, distinct from the stock (1) and ETF (2) pages.
     */
    @Override
    public int getStockType() {
        return 3;
    }

    @Override
    protected void onQuotationLoaded(USStockDetailQuotationBean.DataBean qData) {
        //指数不需要
    }

    /**
     * Header update without an industry name; the grid takes no pageVisible argument, and the
     * change value is parsed from data.change.
     */
    @Override
    protected void applySummary(USStockDetailSummaryBean.DataBean data) {
        stockView.setTradeType(marketState, stateMessage);
        stockView.setStockName(stockName, stockUnicode, attended);
        stockView.setDetailGridData(marketState, data);
        double rate = FormatUtils.parseDouble(data.change);
        stockView.setDetailStockPrice(sharePrice, changeColor, rate, changeRangeText);
    }

    @Override
    protected void setupFragments() {
        setContentView(R.layout.activity_stock_detail_us_index);
    }

    @Override
    protected void selectTab(int position) {
        // Three branches, one per fragment type; each loads its page and records one analytics
        // event.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof StockDetailNewsFragment) {
            // 4 matches the value passed to StockDetailNewsFragment.newInstance for this page in
            // initContent.
            loadNews((StockDetailNewsFragment) fragment, 4);
            AnalyticsUtils.trackEvent(this, "mkt_usmktTabNews_num");
            return;
        }
        if (fragment instanceof USStockIndexIntroFragment) {
            loadIntro((USStockIndexIntroFragment) fragment);
            AnalyticsUtils.trackEvent(this, "mkt_usmktBd_num");
            return;
        }
        if (fragment instanceof USStockIndexComponentStockFragment) {

            loadComponents((USStockIndexComponentStockFragment) fragment);
            AnalyticsUtils.trackEvent(this, "jdStock_6_2016050410|39");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        stockView = (USDetailIndexView) findViewById(R.id.us_detail_view);
        // The tab strip is stretched to full width here, where the stock page uses wrap-content;
        // newsTab must already be assigned when this runs.
        newsTab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.stock_detail_tab_height)));
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.us_srl_stock_index_refresh);
        scrollView = (CustomDetailScrollView) findViewById(R.id.us_cns_stock_detail);
        contentLayout = (LinearLayout) findViewById(R.id.ll_stock_detail_normal_info);
        titleText = "美股指数";
    }

    /**
     * Titles and fragments are added in matching order so pager positions line up with selectTab;
     * the tab strip is set to the first tab, while the pager keeps its default current item.
     */
    @Override
    protected void initContent() {
        newsTab = (CustomSlidingTab) findViewById(R.id.cst_stock_detail_news_tap);
        newsPager = (ViewPager) findViewById(R.id.vp_stock_detail_news_pager);
        List<String> titleList = new ArrayList<>();
        titleList.add("新闻");
        titleList.add("简介");
        titleList.add("成份股");
        fragments.add(StockDetailNewsFragment.newInstance("新闻", stockUnicode, 4, false, 2));
        fragments.add(USStockIndexIntroFragment.newInstance(stockUnicode));
        fragments.add(USStockIndexComponentStockFragment.newInstance(stockUnicode));

        newsTab.setTextSize(FormatUtils.dip2px(this, getResources().getInteger(R.integer.stock_detail_tab_title_size)));
        DetailPagerAdapter mPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), titleList, fragments);
        newsPager.setAdapter(mPagerAdapter);
        // A limit of 3 exceeds the two other pages, so all three fragments stay alive.
        newsPager.setOffscreenPageLimit(titleList.size());
        newsTab.setViewPager(newsPager);
        newsTab.setSelectedTab(0);
    }

    /**
     * 请求新闻
     */
    private void loadNews(StockDetailNewsFragment fragment, int newsType) {
        // Fetches news only while dataList is null, cancelling an unfinished task first; otherwise
        // only resizes the pager.
        if (fragment.dataList == null) {
            if ((newsTask != null) && (newsTask.getStatus() != AsyncTask.Status.FINISHED))
                newsTask.execCancel(true);
            newsTask = new USIndexNewsTask(this,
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

    private void loadComponents(USStockIndexComponentStockFragment fragment) {
        // Same loaded-data check as loadNews: a null dataList cancels any running component task
        // and starts another, and existing data only triggers a resize.
        if (fragment.dataList == null) {
            if ((componentTask != null) && (componentTask.getStatus() != AsyncTask.Status.FINISHED))
                componentTask.execCancel(true);
            componentTask = new USIndexComponentStockTask(this,context,false,stockUnicode,4,10,fragment);
            componentTask.exec();
        } else {
            updateContentHeight(fragment);
        }
        componentTask.setEmptyView(fragment.getEmptyView());
    }
    private IndexComponentTask componentTask=null;
    private IndexIntroTask introTask;
    /**
     * 加载简介
     *
     * @param fragment
     */
    private void loadIntro(USStockIndexIntroFragment fragment) {
        // When introAsync is false nothing happens, neither a fetch nor a resize, unlike the
        // basic-data loaders of the stock and ETF pages.
        if (introAsync) {
            if ((introTask != null) && (introTask.getStatus() != AsyncTask.Status.FINISHED))
                introTask.execCancel(true);
            introTask = new USIndexIntroTask(this, context, false, stockUnicode, fragment);
            introTask.exec();
            introTask.setEmptyView(fragment.getEmptyView());
        }
    }

    private boolean introAsync = true;

    /**
     * Height comes from the selected page, with the intro page given the current pagerHeight;
     * other types give 0. Only a change triggers a relayout: with pagerHeight 0 and an intro page
     * of 700, the pager is set to 700, and a repeat call with 700 does nothing.
     */
    public void updateContentHeight(Fragment fragment) {
        int height = 0;
        if (fragment instanceof StockDetailNewsFragment) {
            height = ((StockDetailNewsFragment) fragment).getContentHeight();
        } else if (fragment instanceof USStockIndexIntroFragment) {
            height = ((USStockIndexIntroFragment) fragment).getContentHeight(pagerHeight);
        } else if (fragment instanceof USStockIndexComponentStockFragment) {
            height = ((USStockIndexComponentStockFragment) fragment).getContentHeight();
        }
        if (height != pagerHeight) {
            pagerHeight = height;
            newsPager.getLayoutParams().height = pagerHeight;
            newsPager.requestLayout();
        }
    }
}
