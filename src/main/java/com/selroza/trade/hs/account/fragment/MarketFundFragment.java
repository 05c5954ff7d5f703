/*
 * Shows one page of on-exchange funds for a single type code as a paged, sortable list.
 * newInstance stores the type in the arguments, and onCreate reads it back into detailType.
 * createContentView inflates the layout, binds the views and sets the initial change-rate sort,
 * then registers the load-more, reload, pull-to-refresh and sort-header listeners. Every fetch
 * goes through loadStocks, which sends detailType, sortCode and the recycler view's page number
 * and size to a MarketStockTask. A first-page result replaces the rows and sets fundBean, later
 * pages are appended, and loadData fetches only while fundBean is still null.
 */
package com.selroza.trade.hs.account.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.account.adapter.MarketStockAdapter;
import com.selroza.trade.hs.account.bean.MarketFundBean;
import com.selroza.trade.hs.account.task.MarketStockTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能：场内基金Fragment
 */
public class MarketFundFragment extends BasePagerFragment implements View.OnClickListener, HttpCallbacks.Callback {
    /**
     * Robust hot-patch hook used by every method below: when PatchProxy.isSupport reports a patch
     * for a method, accessDispatch runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;

    private RefreshHelper loadingView;
    /**
     * 场内基金列表Bean
     */
    private MarketFundBean fundBean;

    /**
     * 场内基金列表Adapter
     */
    private MarketStockAdapter stockAdapter;

    /**
     * 场内基金Task
     */
    private MarketStockTask stockTask;

    /**
     * Price header: clicking the layout cycles the price sort, and the text plus two arrows show
     * which direction is selected.
     */
    private LinearLayout priceSortLayout;
    private TextView priceText;
    private ImageView priceUpArrow;
    private ImageView priceDownArrow;

    /**
     * Change-rate header, handled by onClick and updateSortState the same way as the price header.
     */
    private LinearLayout changeRateLayout;
    private TextView changeRateText;
    private ImageView changeRateUpArrow;
    private ImageView changeRateDownArrow;

    /**
     * 详情类型
     */
    private String detailType;
    /**
     * 排序方式
     */
    private final String sortCodeRateDown = "0";
    private final String sortCodeDefault = "1";
    private final String sortCodePriceUp = "2";
    private final String sortCodePriceDown = "3";
    /**
     * Sort code passed to each MarketStockTask; it starts as the default "1", but initViews sets
     * it to "0" before any request, so the first request is sorted by change rate.
     */
    private String sortCode = sortCodeDefault;

    /**
     * 当前排序标识
     */
    private int sortField = -1;

    /**
     * The type is kept in the fragment's arguments under "detailType" rather than in a field, so
     * the value survives when the system recreates the fragment.
     */
    public static MarketFundFragment newInstance(String detailType) {
        if (PatchProxy.isSupport(new Object[]{detailType}, (Object) null, changeQuickRedirect, true, 396, new Class[]{String.class}, MarketFundFragment.class)) {
            return (MarketFundFragment) PatchProxy.accessDispatch(new Object[]{detailType}, (Object) null, changeQuickRedirect, true, 396, new Class[]{String.class}, MarketFundFragment.class);
        } else {
            MarketFundFragment fragment = new MarketFundFragment();
            Bundle bundle = new Bundle();
            bundle.putString("detailType", detailType);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 397, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 397, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Without arguments, detailType stays null and is passed that way to every request.
            if (getArguments() != null) {
                detailType = getArguments().getString("detailType");
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 398, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 398, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View root = inflater.inflate(AppResources.layout.fragment_market_fund, container, false);
            initViews(root);
            // tryLoadData only registers listeners; the first fetch happens in loadData.
            tryLoadData();
            return root;
        }
    }

    private void initViews(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 399, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 399, new Class[]{View.class}, Void.TYPE);
            return;
        }
        refreshLayout = (MySwipeRefreshLayout) root.findViewById(AppResources.id.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) root.findViewById(AppResources.id.recyclerView);
        recyclerView.setPageSize(10);
        // RefreshHelper wraps the swipe layout and serves this list as its loading view, error
        // view and reload trigger.
        loadingView = new RefreshHelper(activity, refreshLayout);
        SafeLinearLayoutManager manager = new SafeLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        stockAdapter = new MarketStockAdapter(activity);
        recyclerView.setAdapter(stockAdapter);
        recyclerView.setPageSize(15);
        priceSortLayout = (LinearLayout) root.findViewById(AppResources.id.ll_market_change_middle);
        priceText = (TextView) root.findViewById(AppResources.id.tv_market_price);
        priceUpArrow = (ImageView) root.findViewById(AppResources.id.iv_market_change_middle_flag_up);
        priceDownArrow = (ImageView) root.findViewById(AppResources.id.iv_market_change_middle_flag_down);

        changeRateLayout = (LinearLayout) root.findViewById(AppResources.id.ll_market_dynamic_behind);
        changeRateText = (TextView) root.findViewById(AppResources.id.tv_market_change_rate);
        changeRateUpArrow = (ImageView) root.findViewById(AppResources.id.iv_market_dynamic_behind_flag_up);
        changeRateDownArrow = (ImageView) root.findViewById(AppResources.id.iv_market_dynamic_behind_flag_down);
        // sortField is still -1 here, which differs from the change-rate id, so this call selects
        // the change-rate text and down arrow, sets sortCode to "0" and records the change-rate id
        // in sortField.
        updateSortState(AppResources.id.tv_market_change_rate, sortField);
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 400, new Class[0], Void.TYPE);
        } else if (fundBean == null) {
            loadStocks(true, false);
        }
    }

    public void tryLoadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 401, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 401, new Class[0], Void.TYPE);
            return;
        }
        // Load more appends rows under the current sort and requests whatever page number the
        // recycler view holds at that moment.
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 391, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 391, new Class[0], Void.TYPE);
                } else {
                    MarketFundFragment.this.loadStocks(false, true);
                }
            }
        });
        loadingView.setOnReloadListener(new RefreshHelper.RefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void reload(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 392, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 392, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Reload and pull-to-refresh both go back to page 1 and replace the list; reload
                // passes autoLoading true, pull-to-refresh passes false.
                recyclerView.setPageNum(1);
                loadStocks(true, false);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 393, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 393, new Class[0], Void.TYPE);
                    return;
                }
                recyclerView.setPageNum(1);
                loadStocks(false, false);
            }
        });
        // Both headers share this fragment's onClick, which tells them apart by view id.
        priceSortLayout.setOnClickListener(this);
        changeRateLayout.setOnClickListener(this);
    }

    /**
     * 获取场内基金列表
     */
    private void loadStocks(boolean autoLoading, final boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoLoading ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 402, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoLoading ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 402, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // An earlier request that is still pending or running has cancelTask called on it before
        // the new task replaces it in stockTask.
        if (!((stockTask == null) || (stockTask.getStatus() == AsyncTask.Status.FINISHED))) {
            stockTask.cancelTask(true);
        }
        // The sort code, page number and page size are read now, so a later sort or page change
        // affects only the next task.
        stockTask = new MarketStockTask(activity, autoLoading, detailType, sortCode, recyclerView.getPageNum(), recyclerView.getPageSize()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(MarketFundBean resultBean) {
                if (PatchProxy.isSupport(new Object[]{resultBean}, this, changeQuickRedirect, false, 394, new Class[]{MarketFundBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resultBean}, this, changeQuickRedirect, false, 394, new Class[]{MarketFundBean.class}, Void.TYPE);
                } else if ((resultBean != null) && (resultBean.data != null) && (resultBean.data.stocks != null)) {
                    // A first-page result hides the loading view, replaces all rows and stores the
                    // bean, which stops loadData from fetching again; a load-more result only
                    // appends.
                    if (!loadMore) {
                        loadingView.hide();
                        stockAdapter.refresh(resultBean.data.stocks);
                        fundBean = resultBean;
                    } else {
                        stockAdapter.appendToList(resultBean.data.stocks);
                    }
                    // More pages remain while pageNo is below pageCount: page 2 of 3 gives true,
                    // page 3 of 3 gives false; the result of recyclerView.setHasMore is also
                    // handed to the adapter.
                    stockAdapter.setHasMore(recyclerView.setHasMore(resultBean.data.pageNo < resultBean.data.pageCount));
                } else if (loadMore) {
                    stockAdapter.setHasMore(recyclerView.checkHasMore(0));
                } else {
                    loadingView.showError();
                }
            }

            @Override
            public void onExecFault(String error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 395, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 395, new Class[]{String.class}, Void.TYPE);
                } else if (loadMore) {
                    stockAdapter.setHasMore(recyclerView.checkHasMore(0));
                } else {
                    loadingView.showError();
                }
            }
        };
        // The fragment receives progress changes through onExecStateChanged; setEmptyView is told
        // whether this is a load-more request.
        stockTask.setOnTaskExecStateListener(this);
        stockTask.setEmptyView(loadingView, loadMore);
        stockTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean showProgress) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 403, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showProgress ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 403, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!showProgress) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 404, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 404, new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == AppResources.id.ll_market_change_middle) {
            updateSortState(AppResources.id.tv_market_price, sortField);
            // Any sort change restarts from page 1 and replaces the list.
            recyclerView.setPageNum(1);
            loadStocks(true, false);
        } else if (v.getId() == AppResources.id.ll_market_dynamic_behind) {
            updateSortState(AppResources.id.tv_market_change_rate, sortField);
            recyclerView.setPageNum(1);
            loadStocks(true, false);
        }
    }

    /**
     * 更新当前排序状态
     *
     * @param currentField 当前点击的排序
     * @param lastField    上一次的排序
     */
    private void updateSortState(int currentField, int lastField) {
        if (PatchProxy.isSupport(new Object[]{new Integer(currentField), new Integer(lastField)}, this, changeQuickRedirect, false, 405, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentField), new Integer(lastField)}, this, changeQuickRedirect, false, 405, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // All six header views are cleared first, so only the column chosen below ends up
        // highlighted.
        priceText.setSelected(false);
        priceUpArrow.setSelected(false);
        priceDownArrow.setSelected(false);

        changeRateText.setSelected(false);
        changeRateUpArrow.setSelected(false);
        changeRateDownArrow.setSelected(false);


        // Switching columns always starts with the down arrow selected: price gets sortCode "2"
        // and change rate gets "0". For example, tapping price while change rate is active gives
        // "2".
        if (currentField != lastField) {
            if (currentField == AppResources.id.tv_market_price) {
                priceText.setSelected(true);
                priceUpArrow.setSelected(false);
                priceDownArrow.setSelected(true);

                sortCode = sortCodePriceUp;
            } else {
                changeRateText.setSelected(true);
                changeRateUpArrow.setSelected(false);
                changeRateDownArrow.setSelected(true);

                sortCode = sortCodeRateDown;
            }
        } else if (currentField == AppResources.id.tv_market_price) {
            if (sortCode.equals(sortCodePriceUp)) {
                priceText.setSelected(true);
                priceUpArrow.setSelected(true);
                priceDownArrow.setSelected(false);

                sortCode = sortCodePriceDown;
            } else {
                priceText.setSelected(true);
                priceUpArrow.setSelected(false);
                priceDownArrow.setSelected(true);

                sortCode = sortCodePriceUp;
            }
        } else if (sortCode.equals(sortCodeRateDown)) {
            changeRateText.setSelected(true);
            changeRateUpArrow.setSelected(true);
            changeRateDownArrow.setSelected(false);

            sortCode = sortCodeDefault;
        } else {
            changeRateText.setSelected(true);
            changeRateUpArrow.setSelected(false);
            changeRateDownArrow.setSelected(true);

            sortCode = sortCodeRateDown;
        }
        // Recording the tapped field lets the next call tell a repeat tap from a column switch.
        sortField = currentField;
    }
}
