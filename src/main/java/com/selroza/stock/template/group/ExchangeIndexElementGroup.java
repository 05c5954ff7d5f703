/*
 * Shows exchange index quotes as swipeable pages of a ViewPager, with up to three items per page
 * in a three-column grid. initView builds the pager, its adapter and three empty lists: page
 * views, per-page adapters and per-page data. fillElementGroup then chooses a trading check from
 * the first data source's type. It hands the parsed beans to updateIndexData, which adds or
 * removes pages and refreshes each page's adapter. The three lists stay index-aligned, so page i's
 * view, IndexItemAdapter and bean list belong together. Tapping an item opens the stock detail
 * screen and records tracking, and the isTrading value set during filling decides whether
 * onTemplateRefresh goes to the base refresh.
 */
package com.selroza.stock.template.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jd.stock.R;
import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.core.template.BaseElementGroup;
import com.jd.jr.stock.core.template.TemplateGroupFactory;
import com.selroza.frame.bean.DataSourceItemBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.CustomPointIndicator;
import com.selroza.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.ScalePageTransformer;
import com.jd.jr.stock.core.template.adapter.ViewPagerAdapter;
import com.jd.jr.stock.core.template.adapter.IndexItemAdapter;
import com.jd.jr.stock.core.template.bean.ElementIndexItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/*
 * Class Remark: 交易所指数模块
 */
public class ExchangeIndexElementGroup extends BaseElementGroup {
    /**
     * Each method below starts with a PatchProxy.isSupport check against this field. When that
     * check passes, PatchProxy.accessDispatch runs in place of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager viewPager;
    private CustomPointIndicator indicator;
    /**
     * Holds one inflated view per page. It is the list handed to indexPagerAdapter, and the
     * existing comment below relies on notifyDataSetChanged to update the page count after this
     * list changes.
     */
    private List<View> indexPagerViews;//指数分页
    private ViewPagerAdapter indexPagerAdapter;
    /**
     * Kept parallel to indexPagerViews: addNewIndexPage appends to both and the shrink loop
     * removes from both, so entry i is the grid adapter inside page view i.
     */
    private List<IndexItemAdapter> indexAdapters;
    /**
     * One bean list per page, reused across updates: each update clears a page's list and refills
     * it. The list is not trimmed when pages are removed, so entries at or beyond the page count
     * stay but are not read.
     */
    private List<List<ElementIndexItemBean>> indexDataBeen;

    public ExchangeIndexElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    public void initParams() {

    }

    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12788, new Class[0], Void.TYPE);
            return;
        }
        // Clears earlier children so that calling initView again does not stack a second copy of
        // the layout.
        removeAllViews();
        addView(LayoutInflater.from(context).inflate(R.layout.element_group_exchange_index, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPager = (ViewPager) findViewById(R.id.cvp_element_group_exchange_index);
        indicator = (CustomPointIndicator) findViewById(R.id.indicator_element_group_exchange_index);

        viewPager.setPageTransformer(true, new ScalePageTransformer(0.9f));
        //初始化指数二级页
        indexPagerViews = new ArrayList<>();
        // The pager starts with no pages; updateIndexData adds them once data arrives.
        indexPagerAdapter = new ViewPagerAdapter(indexPagerViews);
        viewPager.setAdapter(indexPagerAdapter);

        // Tapping the bottom more control has no effect for this group.
        initBottomMore(new OnMoreClickListener() {
            @Override
            public void onClick(View view) {
                //无操作
            }
        });

        // These lists are only created here, and updateIndexData reads them without a null check,
        // so initView has to run before fillElementGroup.
        indexAdapters = new ArrayList<>();
        indexDataBeen = new ArrayList<>();
    }

    @Override
    public void fillElementGroup(JSONArray response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 12789, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 12789, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        // Without a data source there is no type to choose a trading check from, so the response
        // is ignored and not parsed.
        if (dataSource == null || dataSource.size() == 0) {
            return;
        }
        DataSourceItemBean itemBean = dataSource.get(0);
        // The first data source's type picks which MarketUtils check sets isTrading: "market",
        // "us_market", or the other-market check for any other value.
        if ("market".equals(itemBean.getDataType())) {
            isTrading = MarketUtils.isMarketTrading(context);
        } else if ("us_market".equals(itemBean.getDataType())) {
            isTrading = MarketUtils.isUsMarketTrading(context);

        } else {
            isTrading = MarketUtils.isOtherMarketTrading(context);
        }

        // A null response leaves the pages and their data as they were; otherwise fastjson binds
        // the array's text to ElementIndexItemBean objects.
        if (response != null) {
            List<ElementIndexItemBean> list = JSON.parseArray(response.toString(), ElementIndexItemBean.class);
            updateIndexData(list);
        }
    }

    /**
     * 更新指数模块
     */
    private void updateIndexData(List<ElementIndexItemBean> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 12790, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 12790, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list changes nothing. Otherwise count is used as the number of pages, and each
        // page holds up to three beans.
        if (list != null) {
            int count = TemplateGroupFactory.ceilDiv(list.size(), 3);
            if (count == 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.GONE);
            }
            // Missing pages are appended and existing page views are reused. Pages at or beyond
            // count are removed.
            if (indexPagerViews.size() != count) {
                // The adapter removes a page by its index in the list, so the pager lets go of
                // its pages before the list shrinks and takes the adapter again after.
                if (indexPagerViews.size() > count) {
                    viewPager.setAdapter(null);
                    // The last pages go first; with four pages and a count of two, pages 3 and 2
                    // are removed and pages 0 and 1 keep their adapters.
                    while (indexPagerViews.size() > count) {
                        indexPagerViews.remove(indexPagerViews.size() - 1);
                        indexAdapters.remove(indexAdapters.size() - 1);
                    }
                    viewPager.setAdapter(indexPagerAdapter);
                }
                //需要维护的页
                for (int index = 0; index < count; index++) {
                    // Growing from one page to three calls addNewIndexPage for indexes 1 and 2
                    // only.
                    if (indexPagerViews.size() <= index) {
                        addNewIndexPage();
                    }
                }
                //View集合已变更，通知Adapter更新页面数量
                indexPagerAdapter.notifyDataSetChanged();
                // Rebinds the indicator to the pager after the page count changes, and only then.
                indicator.setViewPager(viewPager);
            }
            //遍历model数据为每一页
            for (int page = 0; page < count; page++) {
                // Creates a page's bean list the first time that page index is reached.
                if (indexDataBeen.size() <= page) {
                    indexDataBeen.add(new ArrayList<ElementIndexItemBean>());
                }
                indexDataBeen.get(page).clear();
                //遍历每一页应有的数据条数
                for (int index = page * 3; index < (page + 1) * 3; index++) {
                    // With seven beans and a count of three, page 0 gets beans 0 to 2, page 1 gets
                    // 3 to 5 and page 2 gets bean 6. This check stops the last page at the end of
                    // the list.
                    if (index < list.size()) {
                        indexDataBeen.get(page).add(list.get(index));
                    }
                }
                //更新数据
                if (indexAdapters.size() > page && indexAdapters.get(page) != null) {
                    // Each adapter is refreshed with the same reused list object for its page; a
                    // page with no adapter at that index is skipped.
                    indexAdapters.get(page).refresh(indexDataBeen.get(page));
                }
            }
        }
    }

    /**
     * 添加新的页面
     */
    private void addNewIndexPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12791, new Class[0], Void.TYPE);
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.hs_market_index_item, null);
        CustomRecyclerView recyclerView = (CustomRecyclerView) view.findViewById(R.id.index_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Three columns match the three beans per page assigned by updateIndexData, so each page
        // shows a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Final so that the click listener below reads items from this page's own adapter.
        final IndexItemAdapter indexAdapter = new IndexItemAdapter(context);

        recyclerView.addOnItemTouchListener(new CustomRecyclerView.RecyclerItemTouchListener(context, recyclerView,
                new CustomRecyclerView.RecyclerItemTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 12787, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 12787, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Taps whose position falls outside the adapter's current list are
                        // ignored, for example after a refresh has shortened it.
                        if (indexAdapter.getList() != null && position >= 0 && indexAdapter.getList().size() > position) {
                            ElementIndexItemBean item = indexAdapter.getList().get(position);
                            enterIndexDetailPage(item, position);
                            //统计
                            StatisticsUtils.trackItemClick(context,
                                    "jdStock_12_201612023_4",
                                    item.getUniqueCode(),
                                    position,
                                    item.getName());
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));

        // The view and its adapter are appended at the same index, which keeps indexPagerViews and
        // indexAdapters aligned.
        recyclerView.setAdapter(indexAdapter);
        indexAdapters.add(indexAdapter);
        indexPagerViews.add(view);
    }

    /**
     * 进入大盘指数详情页
     */
    private void enterIndexDetailPage(ElementIndexItemBean item, int position) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 12792, new Class[]{ElementIndexItemBean.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 12792, new Class[]{ElementIndexItemBean.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null item opens nothing and records nothing.
        if (item != null) {
            String code = item.getUniqueCode();
            // The detail screen is chosen by the item's security type and unique code, with 0
            // passed as the second argument.
            StockDetailLauncher.getInstance().jumpToStockDetail(context, 0, item.getSecType(), item.getUniqueCode());
            // The name falls back to an empty string, so the tracked event never receives a null
            // name.
            String name = "";
            if (!TextUtils.isEmpty(item.getName())) {
                name = item.getName();
            }
            StatisticsUtils.trackEvent(context,
                    "mkt_figure_num",
                    code,
                    "0",
                    groupBean.getFloorId(),
                    position,
                    "股票",
                    "name",
                    name);
        }
    }


    @Override
    public void onTemplateRefresh() {
        // Without a redirect, the base refresh runs only when the last fillElementGroup found
        // isTrading true; otherwise the call does nothing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12793, new Class[0], Void.TYPE);
        } else if (isTrading) {
            super.onTemplateRefresh();
        }
    }
}
