/*
 * Builds the fund mall's category page: it fetches a category configuration, then makes one list
 * page per category inside a sliding tab and pager. The configuration's equity sort options are
 * wrapped once and handed to every list page. A failed request or missing data hides the tabs and
 * shows an empty view that retries on click. The fragment listens on the event bus from view
 * creation to view destruction, and each RefreshEvent makes the visible list page fetch again.
 */
package com.jd.jr.stock.market.quotes.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.event.RefreshEvent;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.api.StockMarketApi;
import com.jd.jr.stock.market.quotes.bean.NewFundCategoryBean;
import com.jd.jr.stock.market.quotes.bean.NewFundCategoryListBean;
import com.jd.jr.stock.market.quotes.bean.NewFundSortListBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基金商城---分类页
 */
public class NewFundPlaceBottomFragment extends AdaptiveHeightSlidingFragment {
    /**
     * Set only when a response carries equity options; otherwise it keeps its earlier value, or
     * null, and that value goes to every page.
     */
    private NewFundSortListBean sorts;
    private EmptyNewView emptyView;
    /**
     * Nothing here changes this, so every rebuild of the pages opens the first tab.
     */
    private int currentIndex = 0;
    /** This page's own pager (the base's adaptive one is not in its layout), titles and pages. */
    private CustomViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_fund_smarket, container, false);
    }

    protected boolean isAdaptiveHeight() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Registering here and unregistering in onDestroyView limits RefreshEvent delivery to the
        // time the views exist.
        EventBusUtils.register(this);
        loadCategories();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    private void initViews(View view) {
        // slidingTab is not declared in this class; it is assigned here from this page's layout.
        slidingTab = (CustomSlidingTab) view.findViewById(R.id.st_fund_market_title);
        viewPager = (CustomViewPager) view.findViewById(R.id.vp_fund_market_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //切换分类埋点
                if (titles != null && position < titles.size()) {
                    // The bounds check keeps a selected position from indexing past the titles;
                    // the tab title is reported as the material of the click.
                    new StatisticsBuilder().setMaterial("", titles.get(position))
                            .reportClick(activity, "jdgp_market_fund_fundmalltab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCanScroll(true);
        emptyView = (EmptyNewView) view.findViewById(R.id.rl_empty_layout);
        emptyView.setCenter(false);
        emptyView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the empty view repeats the whole category request.
                loadCategories();
            }
        });
    }

    /**
     * 获取基金分类
     */
    private void loadCategories() {
        RequestBuilder<StockMarketApi> requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(getActivity(), StockMarketApi.class)
                .execute(new ResponseCallback<NewFundCategoryListBean>() {
                    @Override
                    public void onSuccess(NewFundCategoryListBean bean) {
                        // Non-null data shows the tabs even when its category list is null; in
                        // that case no pages are built and the pager keeps any earlier adapter.
                        if (bean.data != null) {
                            slidingTab.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (bean.data.equity != null) {
                                sorts = new NewFundSortListBean();
                                sorts.equity = bean.data.equity;
                            }
                            if (bean.data.category != null) {
                                setupPages(bean.data.category);
                            }
                        } else {
                            slidingTab.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String resultCode, String resultMsg) {
                        // Shows the server message, then swaps the pager for the retry empty view.
                        ToastUtils.showToast(activity, resultMsg);
                        slidingTab.setVisibility(View.GONE);
                        viewPager.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStart() {
                    }
                }, requestBuilder.getService().fetchFundCategoryConfig().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void setupPages(List<NewFundCategoryBean> list) {
        // Fresh lists replace the old ones on each call, so the event handler and page listener
        // always see the current set.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                NewFundCategoryBean bean = list.get(i);
                titles.add(bean.title);
                // bean.id goes in as the first argument, which the list page stores under
                // "category" and sends in its request; bean.type becomes its "type", which chooses
                // the header layout.
                fragments.add(NewFundPlaceListFragment.newInstance(bean.id, bean.type, sorts, bean.title));
            }
        }
        PageAdapter pagerAdapter = new PageAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        slidingTab.setViewPager(viewPager);
        slidingTab.setCurrentTab(currentIndex);
    }

    /**
     * 刷新当前分类的列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        // Guards against events that arrive before any pages have been built.
        if (fragments != null && viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            // Only the page on screen refetches, through its fetchData.
            if (currentItem < fragments.size()) {
                ((NewFundPlaceListFragment) fragments.get(currentItem)).fetchData();
            }
        }
    }
}
