/*
 * Shows a paged stock list for the US market, sorted on the server, with a header for choosing the
 * ranking column and an adapter control for flipping its direction. onCreate reads the title and
 * stock type from the intent, builds the views and loads the first page. Every header pick,
 * direction flip, pull-to-refresh and load-more goes through loadData, which cancels any
 * unfinished ChangeTopListTask and starts a new one with the current stockType, page number and
 * sortMode. The task's onSuccess replaces or appends the adapter's rows, or switches the shared
 * RefreshHelper to its no-data or error view. sortMode and orderType are state shared by the
 * listeners and read again on each reload.
 */
package com.selroza.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.selroza.stock.market.bean.USMarketStockChangeTopListBean;
import com.selroza.core.task.ChangeTopListTask;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.quotes.adapter.EtfListAdapter;
import com.selroza.market.quotes.ui.view.ChangeTopHeaderView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpCallbacks.Callback so each load task can report its loading state back through
 * onLoadingStateChanged.
 */
public class USMarketChangeTopListActivity extends BaseActivity implements
        HttpCallbacks.Callback {
    /**
     * Every method below first asks PatchProxy whether this redirect handles it; if so, the call
     * is dispatched there with boxed arguments and the method's own body is skipped. Booleans are
     * boxed as a Byte of 1 or 0, and each anonymous listener carries its own field of the same
     * name for the same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // header头部
    private ChangeTopHeaderView headerView;

    /**
     * Direction last chosen, written by both the header listener and the adapter listener; here it
     * only feeds headerView.setChangeMode and is not sent to the task.
     */
    private int orderType = 0;
    // 美股排序方式
    private int sortMode = 4;

    /**
     * After onCreate this is never 0, because a missing or zero extra becomes 1; it goes to every
     * task and picks the tracking ids.
     */
    private int stockType;
    private String title;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView recyclerView;
    private EtfListAdapter adapter;
    private RefreshHelper emptyView;
    /**
     * The most recent load, kept so that the next request can cancel it before its result reaches
     * the adapter.
     */
    private ChangeTopListTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 4953, new Class[]{Bundle.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, 4953, new Class[]{Bundle.class},
                    void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.activity_market_change_top_company);
        // Extras can be null when the screen is opened without any; title then stays null and
        // pageName is not set here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title_name");
            pageName = "美股" + title + "列表";
        }
        if (bundle != null && bundle.containsKey("stockType")) {
            // The default 1 applies only when the key holds a non-int value; a stored 0 passes
            // through and is turned into 1 by the check below.
            stockType = bundle.getInt("stockType", 1);
        }
        if (stockType == 0) {
            stockType = 1;
        }
        // The views must exist before loadData, which reads recyclerView's page number and writes
        // into the adapter from the task callback.
        initViews();
        // Only the first load asks the task for its progress indicator; every later load started
        // from the UI passes false.
        loadData(true, false);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                4954, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 4954, new Class[0], void.class);
            return;
        }
        // title bar
        addTitleLeft(new TitleBarTemplateImage(this,
                MarketResources.Drawable.ic_common_back,
                new TitleBarTemplateImage.ImageClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick2(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this,
                                changeQuickRedirect, false, 4947,
                                new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this,
                                    changeQuickRedirect, false, 4947,
                                    new Class[]{View.class}, void.class);
                            return;
                        }
                        finish();
                    }
                }));
        addTitleMiddle(new TitleBarTemplateText(this, title,
                getResources()
                        .getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));
        headerView = (ChangeTopHeaderView) findViewById(MarketResources.Id.header_view);
        // The header starts out highlighting the same sortMode that the first request sends, 4.
        headerView.updateOrder(sortMode);
        headerView
                .setOnOrderItemClickListener(new ChangeTopHeaderView.OrderItemClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onOrderItemClick(int sortType, int changeType) {
                        if (PatchProxy.isSupport(new Object[]{sortType,
                                        changeType}, this, changeQuickRedirect,
                                false, 4948, new Class[]{int.class, int.class},
                                void.class)) {
                            PatchProxy.accessDispatch(new Object[]{sortType,
                                            changeType}, this, changeQuickRedirect,
                                    false, 4948,
                                    new Class[]{int.class, int.class}, void.class);
                            return;
                        }
                        // A header pick replaces column and direction together, then reloads from
                        // page 1, because loadData with isLoadNext false resets the page.
                        sortMode = sortType;
                        orderType = changeType;
                        adapter.setSortMode(sortMode);
                        loadData(false, false);
                        // The column goes in as item and the stock type as selected, which
                        // together choose the event id in trackChangeClick.
                        trackChangeClick(sortType, stockType);
                    }
                });
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.srl_market_change_top_company);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRefresh() {
                        if (PatchProxy.isSupport(new Object[0], this,
                                changeQuickRedirect, false, 4949,
                                new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this,
                                    changeQuickRedirect, false, 4949,
                                    new Class[0], void.class);
                            return;
                        }
                        // recyclerView is assigned further down in initViews; this listener only
                        // reads it when a refresh fires, by which time it is set.
                        recyclerView.setPageNum(1);
                        loadData(false, false);
                    }
                });
        recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.recVi_market_change_top_company);

        // The RefreshHelper is built around the swipe layout found above; each task receives it,
        // and onSuccess switches it to the no-data or error state.
        emptyView = new RefreshHelper(this, swipeRefreshLayout);
        emptyView.setEmptyImage(MarketResources.Drawable.ic_common_no_data);
        emptyView.setEmptyText(getResources().getString(
                MarketResources.StringRes.us_market_no_data));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        adapter = new EtfListAdapter(this,
                new EtfListAdapter.OnSortOrderListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSortOrderChanged(int sortType) {
                        if (PatchProxy.isSupport(new Object[]{sortType}, this,
                                changeQuickRedirect, false, 4950,
                                new Class[]{int.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{sortType},
                                    this, changeQuickRedirect, false, 4950,
                                    new Class[]{int.class}, void.class);
                            return;
                        }
                        orderType = sortType;
                        // 切换排序方向时同步对应的排序方式
                        if (sortType == 1) {
                            if (sortMode == 3) {
                                sortMode = 5;
                            } else if (sortMode == 4) {
                                sortMode = 6;
                            }
                        } else {
                            if (sortMode == 5) {
                                sortMode = 3;
                            } else if (sortMode == 6) {
                                sortMode = 4;
                            }
                        }
                        // The header's direction display is synced here, because this change comes
                        // from the adapter rather than from the header.
                        headerView.setChangeMode(orderType);
                        adapter.setSortMode(sortMode);
                        loadData(false, false);
                        trackRefreshEvent(stockType);
                    }
                }, EtfListAdapter.defaultSortMode);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 4951, new Class[0],
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 4951, new Class[0],
                            void.class);
                    return;
                }
                // Only this path passes isLoadNext true, so the request uses whatever page number
                // recyclerView currently holds instead of resetting it to 1.
                loadData(false, true);
            }
        });
    }

    /**
     * isShowProgress is passed through to the task; isLoadNext chooses between appending the next
     * page and reloading from page 1, and it is final so onSuccess can read it.
     */
    private void loadData(boolean isShowProgress, final boolean isLoadNext) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShowProgress ? (byte) 1 : (byte) 0),
                        new Byte(isLoadNext ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 4955, new Class[]{boolean.class,
                        boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShowProgress ? (byte) 1 : (byte) 0),
                            new Byte(isLoadNext ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 4955, new Class[]{
                            boolean.class, boolean.class}, void.class);
            return;
        }
        // Cancelling an unfinished task stops a slower earlier response from replacing or
        // extending the list after a newer sort or refresh.
        if (null != loadTask && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        if (!isLoadNext) {
            recyclerView.setPageNum(1);
        }
        // stockType, page number and sortMode are read once, when the task is built, so changes
        // made after this call apply only to the next load.
        loadTask = new ChangeTopListTask(this, isShowProgress, stockType,
                recyclerView.getPageNum(), 1000, sortMode) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(USMarketStockChangeTopListBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this,
                        changeQuickRedirect, false, 4952,
                        new Class[]{USMarketStockChangeTopListBean.class},
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this,
                            changeQuickRedirect, false, 4952, new Class[]{
                                    USMarketStockChangeTopListBean.class},
                            void.class);
                    return;
                }
                // super.onSuccess runs first, before the adapter or the views are touched.
                super.onSuccess(bean);
                if (null != bean && null != bean.data) {

                    List<USMarketStockChangeTopListBean.Item> list = bean.data.result;
                    // A missing result list counts as empty, so a first-page load still clears the
                    // adapter and reaches the no-data check below.
                    if (null == list) {
                        list = new ArrayList<USMarketStockChangeTopListBean.Item>();
                    }
                    if (isLoadNext) {
                        adapter.appendToList(list);
                    } else {
                        adapter.refresh(list);
                    }
                    // Checked after appends too: a load-more that adds nothing to an empty list
                    // shows no-data, while existing rows prevent it; the header is made visible
                    // again, undoing a GONE left by an earlier error.
                    if (adapter.getListSize() == 0) {
                        headerView.setVisibility(View.VISIBLE);
                        emptyView.showNoDataView();
                    }
                } else {
                    // Only a first-page failure shows the error view and clears the list.
                    if (!isLoadNext) {
                        // With the header hidden and the list cleared, the error view is the only
                        // content left on screen.
                        headerView.setVisibility(View.GONE);
                        emptyView.showErrorView();
                        adapter.clear();
                    }
                }
            }
        };
        loadTask.setEmptyView(emptyView, false);
        // Passes this activity as the loading callback, so onLoadingStateChanged below hears when
        // the load ends.
        loadTask.setLoadingCallback(this);
        loadTask.exec();
    }

    @Override
    public void onLoadingStateChanged(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 4956, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, 4956, new Class[]{boolean.class},
                    void.class);
            return;
        }
        // Only the end of a load is handled: the swipe spinner is stopped whether the load came
        // from a pull, a header pick or a load-more.
        if (!isShow) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 上涨-下跌
     */
    private void trackChangeClick(int item, int selected) {
        if (PatchProxy.isSupport(new Object[]{item, selected}, this,
                changeQuickRedirect, false, 4957, new Class[]{int.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{item, selected}, this,
                    changeQuickRedirect, false, 4957,
                    new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // Columns come in pairs, 1/2, 3/4 and 5/6, and each pair has its own three ids: selected 1
        // and 2 pick the first two, and any other value picks the third. The odd column of a pair
        // sends up_down 1 and the even one -1. For example, item 4 with selected 1 gives
        // mkt_ChnIda_num with -1. Any other item sends an empty id with 0.
        String pageId = "";
        int upDown = 0;
        switch (item) {
            case 1:
            case 2:
                if (selected == 1) {
                    pageId = "mkt_Chnpce_num";
                } else if (selected == 2) {
                    pageId = "mkt_Starpce_num";
                } else {
                    pageId = "mkt_Jdpce_num";
                }
                upDown = item == 1 ? 1 : -1;
                break;
            case 3:
            case 4:
                if (selected == 1) {
                    pageId = "mkt_ChnIda_num";
                } else if (selected == 2) {
                    pageId = "mkt_StarIda_num";
                } else {
                    pageId = "mkt_JdIda_num";
                }
                upDown = item == 3 ? 1 : -1;
                break;
            case 5:
            case 6:
                if (selected == 1) {
                    pageId = "mkt_ChnIdp_num";
                } else if (selected == 2) {
                    pageId = "mkt_StarIdp_num";
                } else {
                    pageId = "mkt_JdIdp_num";
                }
                upDown = item == 5 ? 1 : -1;
                break;

            default:
                break;
        }
        StatisticsUtils.trackEventWithParam(this, pageId, "up_down", upDown + "");
    }

    /**
     * 排序方向切换统计
     */
    private void trackRefreshEvent(int selected) {
        if (PatchProxy.isSupport(new Object[]{selected}, this, changeQuickRedirect,
                false, 4958, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{selected}, this,
                    changeQuickRedirect, false, 4958, new Class[]{int.class},
                    void.class);
            return;
        }
        String pageId = "";
        // Uses the same three-way split on selected as trackChangeClick; it is called with
        // stockType after each direction flip.
        if (selected == 1) {
            pageId = "mkt_ChnIdpa_num";
        } else if (selected == 2) {
            pageId = "mkt_StarIdpa_num";
        } else {
            pageId = "mkt_JdIdpa_num";
        }
        StatisticsUtils.trackEvent(this, pageId);
    }

}
