/*
 * Shows market index tiles in a swipeable pager, three per page, in a three-column grid. Each page
 * has a view, an IndexItemAdapter and an item list, kept in three parallel lists whose indices
 * must stay aligned. updateIndexData grows or shrinks these lists to the needed page count, then
 * refills every page's list and refreshes its adapter. Tapping a tile opens that index through
 * TradeDispatcher and reports a click carrying its unique code.
 */
package com.jd.jr.stock.core.template.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.jd.jr.stock.core.template.adapter.IndexItemAdapter;
import com.jd.jr.stock.core.template.adapter.ViewPagerAdapter;
import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.core.template.bean.ElementIndexItemBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面元素集元素  指数
 */
public class ExchangeIndexElementGroup extends BaseElementGroup {
    private CustomPointIndicator indicator;
    private ViewPager viewPager;
    /**
     * Page views in pager order, at the same index as their adapter in indexAdapters and their
     * items in indexDataBeen.
     */
    private List<View> indexPagerViews;
    private List<IndexItemAdapter> indexAdapters;
    /**
     * Item lists, one per page, reused across updates by clearing and refilling them rather than
     * replacing them.
     */
    private List<List<ElementIndexItemBean>> indexDataBeen;
    private ViewPagerAdapter indexPagerAdapter;

    public ExchangeIndexElementGroup(@NonNull Context context, ElementGroupBean egBean) {
        super(context, egBean);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        removeAllViews();
        View rootView = LayoutInflater.from(context).inflate(R.layout.element_group_exchange_index, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        viewPager = (ViewPager) findViewById(R.id.cvp_element_group_exchange_index);
        indicator = (CustomPointIndicator) findViewById(R.id.indicator_element_group_exchange_index);
        viewPager.setPageTransformer(true, new ScalePageTransformer(0.90f));
        indexPagerViews = new ArrayList<>();
        indexPagerAdapter = new ViewPagerAdapter(indexPagerViews);
        viewPager.setAdapter(indexPagerAdapter);

        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        indexAdapters = new ArrayList<>();
        // These lists exist only after initView, so fillElementGroup must not run before it.
        indexDataBeen = new ArrayList<>();
    }

    @Override
    public void fillElementGroup(JSONArray dataSource) {
        // Nothing happens unless the group's own dataSource field has entries; the items
        // themselves are parsed from the argument.
        if (this.dataSource == null || this.dataSource.size() == 0) {
            return;
        }
        if (dataSource != null) {
            updateIndexData(JSON.parseArray(dataSource.toString(), ElementIndexItemBean.class));
        }
    }

    /**
     * 更新指数
     */
    private void updateIndexData(List<ElementIndexItemBean> indexItemBeenList) {
        if (indexItemBeenList != null) {
            // Each page holds three items, so 7 items give ceilDiv(7, 3) = 3 pages.
            int pageSize = TemplateGroupFactory.ceilDiv(indexItemBeenList.size(), 3);
            // The indicator is hidden on every update, even though it is re-bound below when the
            // page count changes.
            indicator.setVisibility(View.GONE);
            // Pages are appended or removed to match pageSize. The pager adapter and indicator are
            // re-bound only when the count changed.
            if (indexPagerViews.size() != pageSize) {
                // Only the missing pages are appended; existing pages keep their views and
                // adapters.
                for (int i = 0; i < pageSize; i++) {
                    if (indexPagerViews.size() <= i) {
                        addNewIndexPage();
                    }
                }
                if (indexPagerViews.size() > pageSize) {
                    // The adapter removes a page by its index in the list, so the pager lets go of
                    // its pages before the list shrinks and takes the adapter again after.
                    viewPager.setAdapter(null);
                    while (indexPagerViews.size() > pageSize) {
                        int last = indexPagerViews.size() - 1;
                        indexPagerViews.remove(last);
                        indexAdapters.remove(last);
                        // indexDataBeen can be shorter than the page list, because its entries are
                        // only added in the fill loop below.
                        if (indexDataBeen.size() > last) {
                            indexDataBeen.remove(last);
                        }
                    }
                    viewPager.setAdapter(indexPagerAdapter);
                }
                indexPagerAdapter.notifyDataSetChanged();
                indicator.setViewPager(viewPager);
            }

            for (int i = 0; i < pageSize; i++) {
                if (indexDataBeen.size() <= i) {
                    indexDataBeen.add(new ArrayList<ElementIndexItemBean>());
                }
                indexDataBeen.get(i).clear();
                // Page i takes items 3i to 3i+2; with 7 items, page 2 gets only item 6.
                for (int j = i * 3; j < (i + 1) * 3; j++) {
                    if (j < indexItemBeenList.size()) {
                        indexDataBeen.get(i).add(indexItemBeenList.get(j));
                    }
                }
                // Each page's adapter gets its refilled list.
                if (indexAdapters.size() > i && indexAdapters.get(i) != null) {
                    indexAdapters.get(i).refresh(indexDataBeen.get(i));
                }
            }
        }

    }

    /**
     * 新增指数页面
     */
    private void addNewIndexPage() {
        View view = LayoutInflater.from(context).inflate(R.layout.hs_market_index_item, null);
        CustomRecyclerView indexRecyclerView = (CustomRecyclerView) view.findViewById(R.id.index_recycler_view);
        indexRecyclerView.setHasFixedSize(true);
        // Three columns, matching the three items per page.
        indexRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        final IndexItemAdapter indexAdapter = new IndexItemAdapter(context);

        indexRecyclerView.addOnItemTouchListener(new CustomRecyclerView.ItemClickTouchListener(context, indexRecyclerView, new CustomRecyclerView.ItemClickTouchListener.OnItemClickListener() {

            @Override
            public void onItemClick(View childView, int position) {
                // The item is read from the adapter's own list, so a tap matches what that page
                // currently shows.
                if (indexAdapter.getList() != null && position >= 0 && indexAdapter.getList().size() > position) {
                    ElementIndexItemBean elementIndexItemBean = indexAdapter.getList().get(position);
                    // 点击进入指数详情页
                    enterIndexDetailPage(elementIndexItemBean, position);
                }
            }

            @Override
            public void onItemLongClick(View childView, int position) {
            }
        }));

        indexRecyclerView.setAdapter(indexAdapter);
        // The adapter and the view are appended together so the two lists keep the same indices.
        indexAdapters.add(indexAdapter);
        indexPagerViews.add(view);
    }

    /**
     * 进入指数详情页
     */
    private void enterIndexDetailPage(ElementIndexItemBean bean, int position) {
        if (bean != null) {
            // Passes the index's security type as a string and its unique code.
            TradeDispatcher.getInstance().dispatchTrade(context, 0, bean.getSecType() + "", bean.getUniqueCode());
            trackPoint(bean.getUniqueCode(), position);
        }
    }

    /**
     * Reports a click with the unique code as sku and the tile's position within its own page,
     * since each page has its own adapter.
     */
    protected void trackPoint(String data, int position) {
        if (anchorBean != null && groupBean != null) {
            StatisticsBuilder statisticsBuilder = new StatisticsBuilder()
                    .setPosition(groupBean.getFloorId(), groupBean.getEgId(), "")
                    .setOrder(groupBean.getFloorPosition() + "", "0", position + "")
                    .setSku(data);
            statisticsBuilder.reportClick(context, anchorBean.getEventId());
        }
    }
}
