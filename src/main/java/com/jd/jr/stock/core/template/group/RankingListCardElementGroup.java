/*
 * Shows several ranking lists as tabs over a ViewPager, with one RankingListCardElement page per
 * data-source entry. fillAsyncData sorts the entries by index. It then either rebuilds every page
 * together with the parallel lists titles, areas, flags, types and markets, or, when the entry
 * count matches the current page count, reuses the existing pages and gives each one its new
 * entry. Selecting a page records curPos, refreshes that page, re-measures the pager, sets the
 * bottom "more" button from the page's loadData result and reports a tab click. The "more" button
 * routes by the current page's area and then reports the click.
 */
package com.jd.jr.stock.core.template.group;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.jd.jr.stock.core.template.adapter.ViewPagerAdapter;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.element.RankingListCardElement;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.core.launcher.StockDetailLauncher;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 排行榜 卡片
 */
public class RankingListCardElementGroup extends BaseElementGroup {
    private CustomSlidingTab mCustomSlidingTab;
    private CustomViewPager mViewPager;
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    /**
     * titles, areas, flags, types and markets are parallel lists indexed by pager position and
     * aligned with pageViews. The rebuild branch fills them together and skips pages with an empty
     * title. Until the first rebuild they are null.
     */
    private List<String> titles;
    private List<String> areas;
    private List<Integer> flags;
    private List<String> types;
    private List<String> markets;//每个表的市场类型
    /**
     * This is the last page selected. It is restored after a refill so reloading
     * data keeps the user on the same tab.
     */
    private int curPos = 0;

    public RankingListCardElementGroup(@NonNull Context context, ElementGroupBean groupBean) {
        super(context, groupBean);
    }

    @Override
    protected void initView() {
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_ranking_list_card, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mCustomSlidingTab = (CustomSlidingTab) findViewById(R.id.st_element_group_title);
        mViewPager = (CustomViewPager) findViewById(R.id.vp_element_group_ranking_list);
        // The pager sizes itself from page content. The requestLayout calls made after a page
        // change or a data arrival let it re-measure for the page now shown.
        mViewPager.setAutoCalculateHeight(true);
        pageViews = new ArrayList<>();
        // The adapter is built over pageViews. fillAsyncData later clears and refills that list
        // and then calls notifyDataSetChanged.
        pagerAdapter = new ViewPagerAdapter(pageViews);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires once per page change, so the refresh, relayout and tab
                // report below run once for each new page.
                curPos = position;
                // The bounds and type check means a position with no matching
                // RankingListCardElement skips the refresh but still relayouts and reports.
                if (position < pageViews.size() && pageViews.get(position) instanceof RankingListCardElement) {
                    ((RankingListCardElement) pageViews.get(position)).refreshData();
                }
                mViewPager.requestLayout();
                // The "more" button is shown only when the newly selected page's loadData returns
                // true.
                setGroupBottomMore(isBottomMoreShow());
                reportData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the adapter is set, so it follows the pager's pages and
        // selection.
        mCustomSlidingTab.setViewPager(mViewPager);

        //底部按钮的点击事件
        initBottomMore(new OnMoreClickListener() {
            //查看更多
            @Override
            public void onClick(View view) {
                // areas is null until fillAsyncData first builds pages, so a tap before that does
                // nothing. flags, titles and types are filled alongside areas and are read at the
                // same index.
                if (mViewPager != null && areas != null && groupBean != null) {
                    int pos = mViewPager.getCurrentItem();
                    String area = areas.get(pos);
                    int flag = flags.get(pos);
                    String title = titles.get(pos);
                    // The area decides where the tap goes. US opens the rank list by flag and
                    // title, CN the A-share list by flag (0 gainers, 1 losers, 2 turnover), HK
                    // goes through TradeDispatcher with the flag, and any other area only
                    // reports the click.
                    if ("US".equals(area)) {
                        Navigator.getInstance().openRankList(getContext(), flag, title);
                    } else if ("CN".equals(area)) {
                        StockDetailLauncher.getInstance().openCnRankList(getContext(), 0, flag, title);
                    } else if ("HK".equals(area)) {
                        TradeDispatcher.getInstance().dispatchCancel(getContext(), 0, flag, title);
                    }

                    // The click is reported for every area, including areas that lead nowhere,
                    // using the type and title of the current page.
                    reportData(groupBean.getPageId(),
                            groupBean.getPageCode(),//
                            groupBean.getFloorId(),
                            groupBean.getFloorTitle(),//
                            groupBean.getEgId(),
                            types.get(pos),
                            titles.get(pos));
                }
            }
        });
    }

    /**
     * This reports a "more" click with the page and floor ids, the floor title and the tab title
     * under the listmoreclick event name.
     */
    private void reportData(String pageId, String pageCode, String floorId, String floorTitle, String egId, String type, String title) {
        new StatisticsBuilder().addParam("pageid", pageId).addParam("pagecode", pageCode)
                .setLocation(floorId, egId, "").setContent(floorTitle, title)
                .report(context, "jdgp_market_quotations_listmoreclick");
    }

    @Override
    protected void fillAsyncData() {
        // When there are no data sources, the method returns and the pages and tabs from an
        // earlier fill stay as they are.
        if (dataSource == null || dataSource.size() == 0)
            return;

        // The comparator gives ascending order of each entry's index, so pages appear sorted by
        // index, not in list order. For example, indices 2, 0, 1 give pages in order 0, 1, 2. If
        // two entries share an index, the later one overwrites the earlier, leaving fewer keys
        // than entries.
        TreeMap<Long, DataSourceItemBean> treeMap = new TreeMap<>(new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });
        for (int i = 0; i < dataSource.size(); i++) {
            DataSourceItemBean dataSourceItemBean = dataSource.get(i);
            treeMap.put(dataSourceItemBean.getIndex(), dataSourceItemBean);
        }
        //数据源数量与页数不同时需要重新布局
        if (dataSource.size() != pagerAdapter.getCount()) {
            pageViews.clear();
            titles = new ArrayList<>();
            areas = new ArrayList<>();
            flags = new ArrayList<>();
            types = new ArrayList<>();
            markets = new ArrayList<>();
            Iterator<Long> iterator = treeMap.keySet().iterator();
            RankingListCardElement rankingListCardElement;
            while (iterator.hasNext()) {
                long key = iterator.next();
                // Each page is built from one sorted entry, with null as its second constructor
                // argument.
                rankingListCardElement = new RankingListCardElement(context, null, treeMap.get(key));
                rankingListCardElement.setGroupBean(groupBean);

                // Every page gets the listener, so a page picked before its data arrives shows it
                // when it comes.
                rankingListCardElement.setOnDataSetListener(new RankingListCardElement.DataSetListener() {
                    @Override
                    public void onSetData() {
                        mViewPager.requestLayout();
                        setGroupBottomMore(isBottomMoreShow());
                    }

                    @Override
                    public String getCurrentTitle() {
                        int currentItem = mViewPager.getCurrentItem();
                        return titles.get(currentItem);
                    }
                });
                // A page whose title is empty is dropped together with its area, flag and type, so
                // the five lists stay index-aligned with pageViews.
                if (!StringUtils.isEmpty(rankingListCardElement.getTitle())) {
                    titles.add(rankingListCardElement.getTitle());
                    areas.add(rankingListCardElement.getArea());
                    flags.add(rankingListCardElement.getFlag());
                    types.add(rankingListCardElement.getType());
                    // markets is filled from getArea, the same value that goes into areas.
                    markets.add(rankingListCardElement.getArea());
                    pageViews.add(rankingListCardElement);
                }
            }
        } else {
            // In this branch the counts match, so the existing pages are reused in order. i walks
            // pageViews in step with the sorted keys, and titles is rebuilt from each page's
            // getTitle, which is called before setData hands the page its new entry.
            int i = 0;
            titles.clear();
            Iterator<Long> iterator = treeMap.keySet().iterator();
            while (iterator.hasNext()) {
                long key = iterator.next();
                RankingListCardElement rankingListCardElement = (RankingListCardElement) pageViews.get(i++);
                rankingListCardElement.setGroupBean(groupBean);
                titles.add(rankingListCardElement.getTitle());
                rankingListCardElement.setData(null, treeMap.get(key));
            }
        }

        //设置标题
        mViewPager.setOffscreenPageLimit(titles.size());
        pagerAdapter.setTitles(titles);
        pagerAdapter.notifyDataSetChanged();
        // With no titled pages the tab strip is hidden, and the pager's current item is left
        // unchanged.
        if (titles.size() > 0) {
            mCustomSlidingTab.notifyDataSetChanged();
            mCustomSlidingTab.setCurrentTab(curPos);
            mCustomSlidingTab.setVisibility(VISIBLE);
            mViewPager.setCurrentItem(curPos);
        } else {
            mCustomSlidingTab.setVisibility(GONE);
        }
    }

    @Override
    public void onTemplateRefresh() {
        // The refresh is skipped when the group is not shown, when
        // TemplateGroupFactory.isEnabled() returns true, or before the pager and pages exist.
        // Otherwise only the current page is refreshed.
        if (!isShown() || TemplateGroupFactory.isEnabled() || mViewPager == null || pageViews == null) {
            return;
        }

        int pos = mViewPager.getCurrentItem();
        if (pos < pageViews.size())
            ((RankingListCardElement) pageViews.get(pos)).refresh();
    }

    /**
     * Returns the current page's loadData result, or false when there are no pages yet or the
     * current index is past the end of pageViews.
     */
    private boolean isBottomMoreShow() {
        if (mViewPager != null && pageViews != null) {
            int pos = mViewPager.getCurrentItem();
            if (pos < pageViews.size()) {
                return ((RankingListCardElement) pageViews.get(pos)).loadData();
            }
        }
        return false;
    }

    private void reportData(int pos) {
        // The report is skipped before the first rebuild or when pos is outside markets. titles is
        // then read at that same pos.
        if (groupBean == null || types == null || markets == null || pos >= markets.size())
            return;
        new StatisticsBuilder().addParam("pageid", groupBean.getPageId()).addParam("pagecode", groupBean.getPageCode())
                .setLocation(groupBean.getFloorId(), groupBean.getEgId(), "").setContent(groupBean.getFloorTitle(), titles.get(pos))
                .report(getContext(), "jdgp_market_quotations_listtab_click");

    }
}
