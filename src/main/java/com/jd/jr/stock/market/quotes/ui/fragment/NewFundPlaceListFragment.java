/*
 * Shows one paged fund list for a single category. Its arguments give a category, a type, a title
 * and the shared sort options. The type chooses the column headers: type "8" gets a sortable
 * change column whose popup swaps the sort and reloads from page one, while every other type gets
 * fixed headers. Paging state lives in the recycler: a fresh load resets it to page 1, a load-more
 * reuses its page number, and each response's row count decides whether more can be loaded.
 */
package com.jd.jr.stock.market.quotes.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.api.StockMarketApi;
import com.jd.jr.stock.market.quotes.adapter.NewFundAdapter;
import com.jd.jr.stock.market.quotes.bean.NewFundMarketListBean;
import com.jd.jr.stock.market.quotes.bean.NewFundSortBean;
import com.jd.jr.stock.market.quotes.bean.NewFundSortListBean;
import com.jd.jr.stock.market.quotes.ui.view.FundFilterPopup;

/**
 * 基金商城---列表
 */

public class NewFundPlaceListFragment extends BasePagerFragment {


    /**
     * The first parameter is stored under "category" and the second under "type"; onCreate reads
     * them back by those keys.
     */
    public static NewFundPlaceListFragment newInstance(String type, String category, NewFundSortListBean sorts, String title) {
        NewFundPlaceListFragment newFragment = new NewFundPlaceListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", type);
        bundle.putString("type", category);
        bundle.putString("title", title);
        bundle.putSerializable("sorts", sorts);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    private TextView centerTitle;
    private TextView rightTitle;
    private String category;
    private String title;
    private NewFundSortListBean sorts;
    /**
     * The first sort option marked selected, or null when none is; null sends sort id "5" and
     * leaves the header prefix blank.
     */
    private NewFundSortBean selectedSort;
    private LinearLayout headerLayout;
    private String type;
    private CustomRecyclerView listRecycler;
    private NewFundAdapter listAdapter;
    private FundFilterPopup sortPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("category");
            type = getArguments().getString("type");
            title = getArguments().getString("title");
            sorts = (NewFundSortListBean) getArguments().getSerializable("sorts");
            if (sorts != null && sorts.equity != null) {
                for (int i = 0; i < sorts.equity.size(); i++) {
                    NewFundSortBean sort = sorts.equity.get(i);
                    // Returning ends onCreate at the first selected option, so if several are
                    // marked selected, the earliest wins.
                    if (sort.selected) {
                        selectedSort = sort;
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_fund_list, null);
        initViews(view);
        return view;
    }

    protected void initViews(View view) {
        //顶部
        headerLayout = view.findViewById(R.id.ll_header_layout);
        centerTitle = view.findViewById(R.id.tv_center_title);
        rightTitle = view.findViewById(R.id.tv_right_title);
        // Only type "8" gets the net value header and a change column that can open the sort
        // popup.
        if ("8".equals(type)) {
            centerTitle.setText("单位净值");
            // With a selected sort titled "A", this reads "A涨跌幅"; with none it is just "涨跌幅".
            rightTitle.setText((selectedSort == null ? "" : selectedSort.title) + "涨跌幅");
            // The arrow and the click handler are added only when there are sort options to choose
            // from.
            if (sorts != null && sorts.equity != null && sorts.equity.size() > 0) {
                rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fund_arrow_down, 0);
                rightTitle.setCompoundDrawablePadding(10);
                rightTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSortPopup();
                        // The arrow flips up when the popup opens; onFilterDismissed turns it back
                        // down.
                        rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fund_arrow_up, 0);
                        rightTitle.setCompoundDrawablePadding(10);
                    }
                });
            }
        } else {
            centerTitle.setText("万份收益");
            rightTitle.setText("七日年化");
        }

        //列表
        listRecycler = view.findViewById(R.id.recyclerView);
        listRecycler.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        listRecycler.setLayoutManager(layoutManager);
        listRecycler.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        listAdapter = new NewFundAdapter(activity, type, category, title);
        listAdapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                // Reloading from the empty state starts again at page 1.
                loadData4(false);
            }
        });
        listRecycler.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends whatever page number the recycler holds, because the page is not
                // reset to 1.
                loadData4(true);
            }
        });
        listRecycler.setAdapter(listAdapter);
    }

    @Override
    protected void fetchData() {
        // The parent fragment's RefreshEvent handler calls this to reload from the first page.
        loadData4(false);
    }

    /**
     * 获取基金分类列表
     */
    private void loadData4(final boolean loadMore) {
        if (!loadMore) {
            // The page resets before the usability check, so it stays at 1 even if no request is
            // made.
            listRecycler.setPageNum(1);
        }
        if (AppContextUtils.isUsable(activity)) {
            RequestBuilder<StockMarketApi> requestBuilder = new RequestBuilder<>();
            requestBuilder.createService(activity, StockMarketApi.class)
                    .execute(new ResponseCallback<NewFundMarketListBean>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(NewFundMarketListBean bean) {
                            if (bean.data != null && bean.data.result != null && bean.data.result.size() > 0) {
                                // dataLoaded is set only when at least one row arrives.
                                dataLoaded = true;
                                if (!loadMore) {
                                    listAdapter.refresh(bean.data.result);
                                } else {
                                    listAdapter.appendToList(bean.data.result);
                                }
                                // The returned row count is passed to updateHasMore, and its
                                // answer tells the adapter whether to offer more rows.
                                listAdapter.setHasMore(listRecycler.updateHasMore(bean.data.result.size()));
                            } else {
                                if(!loadMore) {
                                    // An empty first page clears the list with null; an empty
                                    // load-more keeps the rows already shown.
                                    listAdapter.refresh(null);
                                }
                                listAdapter.setHasMore(listRecycler.updateHasMore(0));
                            }
                        }

                        @Override
                        public void onFailure(String resultcode, String resultMsg) {
                            ToastUtils.showToast(activity, resultMsg);
                            // A failed first page offers the reload; a failed load-more keeps the
                            // rows shown and stops paging.
                            if (!loadMore) {
                                listAdapter.notifyEmpty();
                            }
                            listAdapter.setHasMore(listRecycler.updateHasMore(0));
                        }
                    }, requestBuilder.getService().fetchFundMarketList(category, (selectedSort == null ? "5" : selectedSort.id), listRecycler.getPageNum(), listRecycler.getPageSize()).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }


    /**
     * 展示筛选框
     */
    private void showSortPopup() {
        // Without sort options the click does nothing.
        if (sorts != null && sorts.equity != null && sorts.equity.size() != 0) {
            // The popup is built once with the sort id selected at that moment; later picks reach
            // this fragment only through the listener.
            if (sortPopup == null) {
                sortPopup = new FundFilterPopup(activity, (selectedSort == null ? "" : selectedSort.id), sorts.equity);
                sortPopup.setListener(new FundFilterPopup.FilterListener() {
                    @Override
                    public void onFilterSelected(NewFundSortBean selected) {
                        // A new pick updates the header, reloads from page 1 with the new sort id,
                        // then reports the sort title.
                        selectedSort = selected;
                        rightTitle.setText(selected.title + "涨跌幅");
                        loadData4(false);
                        new StatisticsBuilder().setMaterial("", selectedSort.title)
                                .reportClick(activity, "jdgp_market_fund_fundmallswitchror");
                    }

                    @Override
                    public void onFilterDismissed() {
                        rightTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fund_arrow_down, 0);
                        rightTitle.setCompoundDrawablePadding(10);
                    }
                });
            }
            sortPopup.showAtLocation(sortPopup, headerLayout);
        }
    }
}
