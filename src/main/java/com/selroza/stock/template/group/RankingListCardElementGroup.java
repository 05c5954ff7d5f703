/*
 * Shows one RankingListCardElement per entry of the inherited dataSource as pages of a ViewPager,
 * and refreshes the visible page on template refresh while that page's market is trading. initView
 * creates the pager, the pageViews list and a ViewPagerAdapter built over that list.
 * fillElementGroup sets isTrading from the first source's type, then rebuilds or updates the pages
 * in pageViews and calls notifyDataSetChanged. onTemplateRefresh reads isTrading and the pager's
 * current item, and returns early while mViewPager or pageViews is still null.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.jd.stock.R;
import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.recycler.ScalePageTransformer;
import com.jd.jr.stock.core.template.adapter.ViewPagerAdapter;
import com.selroza.stock.template.element.RankingListCardElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RankingListCardElementGroup extends BaseElementGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager mViewPager;
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;

    public RankingListCardElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        // When PatchProxy reports support for this method's id through changeQuickRedirect, the
        // call is handed to accessDispatch and the body below is skipped; every method in this
        // file follows the same pattern with its own id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12844, new Class[0], Void.TYPE);
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.element_group_ranking_list_card, null);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mViewPager = (ViewPager) findViewById(R.id.vp_element_group_ranking_list);
        pageViews = new ArrayList<>();
        pagerAdapter = new ViewPagerAdapter(pageViews);
        // Keeps up to three pages on each side of the current one attached, so nearby cards keep
        // their views while the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 12843, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 12843, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Every page selection logs the same fixed event, whatever the position.
                StatisticsUtils.trackEvent(context, "jdStock_12_201612023_9", "", -1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The true argument makes the pager draw its pages in reverse order.
        mViewPager.setPageTransformer(true, new ScalePageTransformer(0.99f, false));
        mViewPager.setAdapter(pagerAdapter);

        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void fillElementGroup(JSONArray dataItemJO) {
        if (PatchProxy.isSupport(new Object[]{dataItemJO}, this, changeQuickRedirect, false, 12845, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataItemJO}, this, changeQuickRedirect, false, 12845, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        // Pages are built from the inherited dataSource; when it is null or empty, the pages and
        // isTrading stay as they were.
        if (dataSource == null || dataSource.size() == 0) return;
        DataSourceItemBean dataSourceItemBean = dataSource.get(0);
        // Only the first source's dataType picks the market: the three list types here, the three
        // us types and the two hk types take isTrading from isAStockTrading, isUsStockTrading and
        // isHkStockTrading in turn, and any other type leaves isTrading unchanged.
        if ("gainsList".equals(dataSourceItemBean.getDataType()) || "decreaseList".equals(dataSourceItemBean.getDataType()) || "turnoverList".equals(dataSourceItemBean.getDataType())) {
            isTrading = MarketUtils.isAStockTrading(context);
        } else if ("usStocks1".equals(dataSourceItemBean.getDataType()) || "usStocks2".equals(dataSourceItemBean.getDataType()) || "usStocks3".equals(dataSourceItemBean.getDataType())) {
            isTrading = MarketUtils.isUsStockTrading(context);
        } else if ("hk_ranklist_asc".equals(dataSourceItemBean.getDataType()) || "hk_ranklist_desc".equals(dataSourceItemBean.getDataType())) {
            isTrading = MarketUtils.isHkStockTrading(context);
        }

        // A changed page count rebuilds every page, e.g. going from 0 to 3 sources creates three
        // new cards; an unchanged count reuses the existing cards and hands each its new source
        // through setData, and the cast holds because only RankingListCardElement instances are
        // added.
        if (dataSource.size() != pagerAdapter.getCount()) {
            pageViews.clear();
            RankingListCardElement rankingListCardElement = null;
            for (int i = 0; i < dataSource.size(); i++) {
                rankingListCardElement = new RankingListCardElement(context, null, dataSource.get(i));
                pageViews.add(rankingListCardElement);
            }
        } else {
            for (int i = 0; i < dataSource.size(); i++) {
                RankingListCardElement element = (RankingListCardElement) pageViews.get(i);
                element.setData(null, dataSource.get(i));
            }
        }
        // The adapter was built over pageViews, so this tells the pager to read again the list
        // that was just changed in place.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTemplateRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12846, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12846, new Class[0], Void.TYPE);
            return;
        }
        // Refreshing is skipped while the group is off screen, its market is not trading, or the
        // views have not been built yet.
        if (!isShown() || !isTrading || mViewPager == null || pageViews == null) {
            return;
        }

        RankingListCardElement element = null;
        int currentItem = mViewPager.getCurrentItem();
        // The bounds check returns early when the current item has no matching entry in pageViews;
        // otherwise only the visible card refreshes, not its neighbours.
        if (currentItem < pageViews.size()) {
            element = (RankingListCardElement) pageViews.get(currentItem);
        } else {
            return;
        }

        element.refresh();
    }
}
