/*
 * Builds a four-tab fund ranking pager from a header configuration fetched from the server.
 * initData fixes the four tab titles and then calls loadData. When the response has ranks,
 * setupPages pairs each title with the rank entry at the same index and creates a
 * PerformanceFragment for it. Otherwise an empty view shows a no-data or error state, and tapping
 * it fetches again. Selecting a page reports a click statistic tagged with that tab's title.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.api.StockMarketApi;
import com.jd.jr.stock.market.quotes.bean.FundHeadSelectData;
import com.jd.jr.stock.market.quotes.bean.FundHeadSelectDataBean;
import com.jd.jr.stock.market.quotes.bean.FundHeadSelectListBean;
import com.jd.jr.stock.market.quotes.bean.FundRankPageInfo;
import com.jd.jr.stock.market.quotes.ui.fragment.PerformanceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金排行
 */
@Route(path = "/jdRouterGroupMarket/fund_top")
public class FundRankingActivity extends BaseActivity {
    private ViewPager viewPager;
    private CustomSlidingTab slidingTab;

    /**
     * The order matters, because index i picks both the rank entry and the header layout used in
     * setupPages.
     */
    protected List<String> titles = new ArrayList<>();
    protected List<Fragment> fragments = new ArrayList<>();
    /**
     * This is the data of the latest successful response, and setupPages reads it.
     */
    private FundHeadSelectListBean headSelectData;

    private EmptyNewView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_rank);
        // initViews must run first: the request started from initData ends up using
        // emptyView, viewPager and slidingTab.
        initViews();
        initData();
    }


    private void initData() {
        titles = new ArrayList<>();
        titles.add("业绩榜");
        titles.add("销量榜");
        titles.add("定投榜");
        titles.add("估值榜");
        loadData();
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // Java evaluates the receiver chain before the arguments, so createService has already run
        // when getService() is called inside execute's argument list.
        RequestBuilder requestBuilder = new RequestBuilder<>();
        // Caching is turned on, and the config observable is subscribed on the IO scheduler.
        requestBuilder.createService(FundRankingActivity.this, StockMarketApi.class).setCacheEnabled(true).execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                FundHeadSelectDataBean selectDataBean = (FundHeadSelectDataBean) data;
                if (selectDataBean != null) {
                    headSelectData = selectDataBean.data;
                    // A body without ranks is shown as no data rather than as an error.
                    if (headSelectData != null && headSelectData.ranks != null) {
                        setupPages();
                    } else {
                        showEmptyView(1);
                    }
                } else {
                    showEmptyView(1);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String code, String message) {
                // Failures pass 0, so the empty view shows the exception type.
                showEmptyView(0);
                dismissLoadingDialog();
            }
        }, ((StockMarketApi) requestBuilder.getService()).fetchFundHeadSelectConfig().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView(int dataNull) {
        if (emptyView != null) {
            // Only 1 selects no-data, and any other value selects the exception view.
            if (dataNull == 1) {//无数据
                emptyView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
            } else {
                emptyView.setEmptyViewType(EmptyNewView.Type.TAG_EXCEPTION);
            }
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole empty view is tappable. It hides itself and fetches the config
                    // again, which can end in setupPages or in the empty view once more.
                    hideEmptyView();
                    loadData();
                }
            });
        }
    }

    private void setupPages() {
        // Clearing the list stops a repeated load from adding a second set of fragments.
        if (fragments != null) fragments.clear();

        String bottomMsg = headSelectData.bottomText;
        List<FundRankPageInfo> rankList = headSelectData.ranks;
        FundHeadSelectData fundData;
        String rankMsg;
        // The loop runs over titles, not ranks, so any extra rank entries are ignored.
        for (int i = 0; i < titles.size(); i++) {
            rankMsg = "";
            FundRankPageInfo rankPage = null;
            if (rankList != null && i < rankList.size()) {
                rankMsg = rankList.get(i).rankMsg;
                rankPage = rankList.get(i);
            }
            if (rankPage == null) {
                // A missing rank entry ends the method before the adapter is set, so the pager
                // stays as it was.
                return;
            }
            // Tabs 0 and 1 get a center title and a clickable right sort. Tab 2 has no center
            // title. Tab 3 has a center title but does not set the right sort as clickable.
            if (i == 0 || i == 1) {
                //业绩排行  销量排行
                fundData = new FundHeadSelectData.Builder()
                        .setLeftClickable(true)
                        .setLeftClickable(true).setLeftSortList(rankPage.fundType)
                        .setCenterTitle(rankPage.firstField)
                        .setRightClickable(true)
                        .setRightSortList(rankPage.selected)
                        .create();
                PerformanceFragment fm = new PerformanceFragment();
                // The tab index is passed along with the title, the rank message and the shared
                // bottom text.
                fm.setFundData(fundData, rankMsg, titles.get(i), bottomMsg, i);
                fragments.add(fm);
            } else if (i == 2) {
                //定投
                fundData = new FundHeadSelectData.Builder()
                        .setLeftClickable(true)
                        .setLeftClickable(true).setLeftSortList(rankPage.fundType)
                        .setRightClickable(true)
                        .setRightSortList(rankPage.selected)
                        .create();
                PerformanceFragment fm = new PerformanceFragment();
                fm.setFundData(fundData, rankMsg, titles.get(i), bottomMsg, i);
                fragments.add(fm);
            } else if (i == 3) {
                //估值排行
                fundData = new FundHeadSelectData.Builder()
                        .setLeftClickable(true)
                        .setLeftClickable(true).setLeftSortList(rankPage.fundType)
                        .setCenterTitle(rankPage.firstField)
                        .setRightSortList(rankPage.selected)
                        .create();
                PerformanceFragment fm = new PerformanceFragment();
                fm.setFundData(fundData, rankMsg, titles.get(i), bottomMsg, i);
                fragments.add(fm);
            }
        }
        // The adapter pairs fragments with titles by position, and the sliding tab then follows
        // the pager.
        PageAdapter pagerAdapter = new PageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        slidingTab.setViewPager(viewPager);
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "基金排行", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        slidingTab = (CustomSlidingTab) findViewById(R.id.sliding_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        emptyView = (EmptyNewView) findViewById(R.id.empty_view);

        // A limit of 3 on each side keeps all four pages alive once they are created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (titles != null && titles.get(position) != null) {
                    // The tab title is the statistic's material, so the report names the selected
                    // ranking.
                    StatisticsBuilder.create().setMaterial("", titles.get(position)).reportClick(FundRankingActivity.this, "jdgp_market_fundrank_tab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
