/*
 * Shows a sortable, paged, filterable list of US-market ETFs. Two requests drive it: one fetches
 * the category tree for the filter popup, and one fetches a page of ETFs for the current
 * categories, sort column and page number. Header taps, the adapter's sort-order callback, the
 * filter popup, swipe-to-refresh and load-more all change that state and then call loadList. Every
 * list response goes through onSuccess and onRequestFinished, which update the adapter, the empty
 * or error view and the refresh spinners.
 */
package com.selroza.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.selroza.stock.market.bean.USMarketStockChangeTopListBean;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.quotes.adapter.EtfListAdapter;
import com.selroza.market.quotes.task.EtfCategoryTask;
import com.selroza.market.quotes.task.EtfListTask;
import com.selroza.stock.market.bean.USEtfCategoryBean;
import com.selroza.market.quotes.ui.view.ChangeTopHeaderView;
import com.selroza.market.quotes.ui.view.DoubleFilterView;
import com.selroza.market.quotes.ui.view.FilterPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class USMarketEtfListActivity extends BaseActivity implements HttpCallbacks.Callback,RefreshHelper.RefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private RefreshHelper emptyView;
    private ChangeTopHeaderView headerView;
    private EtfListAdapter adapter;
    /**
     * Starts at 4; initViews passes it to the header so the highlighted column matches the first
     * request.
     */
    private int sortType = 4;
    private int sortOrder = 0;
    private EtfListTask listTask;
    /**
     * Stays null until the first category request succeeds, and is replaced on each later success.
     */
    private USEtfCategoryBean categoryBean;
    private FilterPopupWindow filterPopup;
    /**
     * Both null means no category filter; they are sent as-is with every list request.
     */
    private String firstCategoryId, secondCategoryId;
    /**
     * Set while a category request is in flight so repeated filter taps start only one; cleared in
     * onPostExecute.
     */
    private boolean categoryLoading;
    private EtfCategoryTask categoryTask;

    private DoubleFilterView.OnFilterItemClickListener filterItemClickListener = new DoubleFilterView.OnFilterItemClickListener() {
        @Override
        public void onFilterItemClick(int primaryIndex, int secondaryIndex) {
            // primaryIndex is used directly as an index into categoryBean.data, so the popup can
            // only be used after categories have loaded.
            USEtfCategoryBean.FirstCategory category = categoryBean.data.get(primaryIndex);
            List<USEtfCategoryBean.SecondaryCategory> children = category.children;
            if (children == null || TextUtils.isEmpty(category.id) || "-1".equals(category.id)) {//没有二级分类或者选择了一级分类的(全部)
                firstCategoryId = null;
                secondCategoryId = null;
            } else {
                firstCategoryId = category.id;
                // A negative secondaryIndex means no second-level item was picked, so only the
                // first-level id is kept.
                secondCategoryId = secondaryIndex < 0 ? null : children.get(secondaryIndex).key;
            }
            LogUtils.log("wxh","firstId: "+firstCategoryId+", secondId: "+secondCategoryId);
            // A reload runs when there is no first-level filter, when the first-level id is "-1",
            // or when a real second-level key was chosen. For example, picking a first-level
            // category with children but no child (secondaryIndex -1) sets firstCategoryId to its
            // id and secondCategoryId to null, so no request or event is sent.
            if(firstCategoryId==null||"-1".equals(firstCategoryId)||(secondCategoryId!=null&&!"-1".equals(secondCategoryId))) {
                loadList(false, false);
                // The event label is the chosen child's name when the index is in range, and "全部"
                // otherwise.
                StatisticsUtils.trackEventWithParam(USMarketEtfListActivity.this,"mkt_ETFScrTc_num","category_name",children!=null&&secondaryIndex>=0&&secondaryIndex<children.size()?children.get(secondaryIndex).name:"全部");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout.activity_market_change_top_industry);
        pageName = "美股ETF列表";
        initViews();
        // This runs after initViews because loadList reads recyclerView and emptyView,
        // which are created there.
        loadInitialData();
    }

    /**
     * Returns null until the first category request succeeds.
     */
    public USEtfCategoryBean getCategoryBean() {
        return categoryBean;
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, "ETF",
                this.getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    @Override
                    public void onClick2(View view) {
                        finish();
                    }
                }));
        addTitleRight(new TitleBarTemplateImage(this, MarketResources.Drawable.filter_icon, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                StatisticsUtils.trackEvent(USMarketEtfListActivity.this,"mkt_ETFScr_num");
                // With no categories yet, this tap only requests them and shows a toast; the user
                // must tap again to open the popup.
                if(categoryBean==null||categoryBean.data==null||categoryBean.data.size()==0){
                    ToastUtils.showToast(USMarketEtfListActivity.this,"正在请求分类数据，请稍候~");
                    loadCategories(true);
                }else {
                    if (filterPopup == null) {
                        filterPopup = new FilterPopupWindow(USMarketEtfListActivity.this,filterItemClickListener);
                    }
                    if (!filterPopup.isShowing()) {
                        filterPopup.showAsDropDown(titleLayout);
                    } else {
                        filterPopup.dismiss();
                    }
                }
            }
        }));

        headerView = (ChangeTopHeaderView) findViewById(MarketResources.Id.header_view);
        // Syncs the header with the initial sortType before any data arrives.
        headerView.updateOrder(sortType);
        headerView.setOnOrderItemClickListener(new ChangeTopHeaderView.OrderItemClickListener() {
            @Override
            public void onOrderItemClick(int changeType, int mode) {
                sortType = changeType;
                sortOrder = mode;
                // The adapter is given the new column before the reload so rows are drawn for the
                // matching sort.
                adapter.setSortType(sortType);
                loadList(false, false);
                trackSortClick(changeType);
            }
        });

        refreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.srl_market_change_top_industry_detail);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page 1.
                recyclerView.setPageNum(1);
                loadList(false, false);
            }
        });
        recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.recVi_market_top_industry_detail);
        emptyView = new RefreshHelper(this, refreshLayout);
        emptyView.setEmptyImage(MarketResources.Drawable.ic_common_no_data);
        emptyView.setEmptyText(getResources().getString(MarketResources.Strings.us_market_etf_no_data));
        emptyView.setReloadListener(this);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new EtfListAdapter(this, new EtfListAdapter.OnSortOrderListener() {
            @Override
            public void onSortOrderChanged(int order) {
                // order 1 maps column 3 to 5 and 4 to 6, and any other order maps them back. For
                // example, sortType 4 with order 1 becomes 6, and order 0 turns 6 back into 4.
                // Other columns are left unchanged.
                sortOrder = order;
                // switch the sort column to its variant for the chosen order
                if (order == 1) {
                    if (sortType == 3) {
                        sortType = 5;
                    } else if (sortType == 4) {
                        sortType = 6;
                    }
                } else {
                    if (sortType == 5) {
                        sortType = 3;
                    } else if (sortType == 6) {
                        sortType = 4;
                    }
                }
                // The header mirrors the order chosen in the adapter, then the list is reloaded
                // with the remapped column.
                headerView.setChangeMode(sortOrder);
                adapter.setSortType(sortType);
                loadList(false, false);
                trackIndexView();
            }
        }, EtfListAdapter.DEFAULT_SORT_TYPE);

        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the page number the recycler view currently holds and appends
                // the results instead of replacing them.
                loadList(false, true);
            }
        });
    }

    private void loadInitialData() {
        // Both requests start together; the list does not wait for categories because the category
        // ids begin as null.
        loadCategories(true);
        loadList(true, false);
    }

    private void loadCategories(boolean showLoading) {
        if (!categoryLoading) {
            categoryLoading = true;
            // Cancels an unfinished earlier category task before a new one replaces it.
            if (categoryTask != null && categoryTask.getStatus() != AsyncTask.Status.FINISHED) {
                categoryTask.cancelRequest(true);
            }
            categoryTask = new EtfCategoryTask(this, showLoading){
                @Override
                public void onSuccess(USEtfCategoryBean bean) {
                    super.onSuccess(bean);
                    categoryBean = bean;
                    if (filterPopup != null && filterPopup.isShowing()) {
                        // An open popup is refreshed in place so it shows the newly loaded
                        // categories.
                        filterPopup.update();
                    }
                }

                @Override
                public void onPostExecute(USEtfCategoryBean bean) {
                    super.onPostExecute(bean);
                    // Cleared here rather than in onSuccess so a failed request also allows a
                    // retry.
                    categoryLoading = false;
                }
            };
            categoryTask.setCallback(this);
            categoryTask.startRequest();
        }
    }

    private void loadList(boolean showLoading, final boolean loadMore) {
        // Cancels any running list request so a stale page cannot overwrite the result of the
        // newer filter or sort.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.cancelRequest(true);
        }
        if (!loadMore) {
            // Any non-append load resets to page 1, so a filter or sort change never continues an
            // earlier page count.
            recyclerView.setPageNum(1);
        }
        // The page, category ids and sort column are captured when the task is built; later state
        // changes do not affect a request already sent.
        listTask = new EtfListTask(this,showLoading,recyclerView.getPageNum(),firstCategoryId,secondCategoryId,sortType){
            @Override
            public void onSuccess(USMarketStockChangeTopListBean bean) {
                super.onSuccess(bean);
                // A null bean or null data counts as failure; a null result list inside valid data
                // counts as an empty page.
                if(bean!=null&&bean.data!=null) {
                    List<USMarketStockChangeTopListBean.Item> list;
                    if (bean.data.result == null) {
                        list = new ArrayList<>();
                    } else {
                        list = bean.data.result;
                    }
                    if (loadMore) {
                        adapter.appendToList(list);
                    } else {
                        adapter.refresh(list);
                    }
                    // An empty list keeps the header visible and shows the no-data view, unlike
                    // the failure branch, which hides the header.
                    if(adapter.getListSize()==0){
                        headerView.setVisibility(View.VISIBLE);
                        emptyView.showNoData();
                    }
                }else{
                    // On failure, only a refresh replaces the screen with the error view; a failed
                    // load-more leaves it as is. The adapter is cleared only on a refresh.
                    if(!loadMore){
                        headerView.setVisibility(View.GONE);
                        emptyView.showError();
                        adapter.clear();
                    }
                }
            }
        };
        // Tells the task whether this is an append so it can update the empty view for that case.
        listTask.setRefreshHelper(emptyView, loadMore);
        listTask.setCallback(this);
        listTask.startRequest();
    }

    @Override
    public void onRequestFinished(boolean loadMore) {
        // only a refresh shows the swipe spinner
        if (!loadMore) {
            refreshLayout.setRefreshing(false);
        }
        // Clears the load-more state for both refresh and append requests so the next scroll can
        // trigger another page.
        recyclerView.setLoading(false);
    }

    @Override
    public void reload(View v) {
        // Retry from the empty or error view reloads page 1 with the loading indicator.
        loadList(true, false);
    }

    private void trackSortClick(int changeType){
        // Column 1 and 2 taps send one event, 3 and 4 a second, and 5 and 6 a third; the odd value
        // sends "1" and the even value "-1". Any other changeType sends nothing.
        switch (changeType){
            case 1:
                StatisticsUtils.trackEventWithParam(this,"mkt_ETFpce_num","up_down","1");
                break;
            case 2:
                StatisticsUtils.trackEventWithParam(this,"mkt_ETFpce_num","up_down","-1");
                break;
            case 3:
                StatisticsUtils.trackEventWithParam(this,"mkt_ETFIda_num","up_down","1");
                break;
            case 4:
                StatisticsUtils.trackEventWithParam(this,"mkt_ETFIda_num","up_down","-1");
                break;
            case 5:
                StatisticsUtils.trackEventWithParam(this,"mkt_ETFIdp_num","up_down","1");
                break;
            case 6:
                StatisticsUtils.trackEventWithParam(this,"mkt_ETFIdp_num","up_down","-1");
                break;
        }
    }

    /**
     * Sent after each sort-order change that comes from the adapter.
     */
    private void trackIndexView(){
        StatisticsUtils.trackEvent(this,"mkt_ETFIdpa_num");
    }
}
