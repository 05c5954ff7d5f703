/*
 * Shows the account's new-share subscription records for today as a paged list with
 * pull-to-refresh and load-more. onCreate reads the stored brokerage account, closes the page if
 * the brokerage code or account number is missing, then builds the title bar and list and requests
 * the first page. Each request goes through loadSubscribeList, which cancels any unfinished
 * SubscribeListTask and starts a new one for the list view's current page number. The task's
 * onSuccess either replaces the list or appends a page, and shows an empty tip when a first page
 * has no rows. Swipe refresh resets the page to 1, and onLoadingChanged stops the spinner once a
 * request ends.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.AccountMaskUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.subscribe.adapter.SubscribeListAdapter;
import com.selroza.trade.subscribe.task.SubscribeListTask;
import com.selroza.trade.subscribe.bean.GetSubscribeListBean;
import com.selroza.trade.subscribe.bean.InquireSubscribeItemBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易-今日委托-今日申购页面
 */
public class TransactionTodaySubscribeActivity extends TradeBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        HttpCallbacks.Callback, CustomRecyclerView.OnLoadMoreListener {

    /**
     * Static patch hook passed to every PatchProxy check in this class; each method returns early
     * without running its own body when that check reports a patch for the method's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in onCreate from the stored brokerage data and sent with every list request,
     * together with accountNumber.
     */
    private String brokerageCode; // 券商代码
    /**
     * Used only for the title subtitle, placed in front of the masked account number.
     */
    private String accountName;
    private String accountNumber; // 账号

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private SubscribeListAdapter adapter;

    private RefreshHelper refreshHelper;
    private SubscribeListTask subscribeTask;
    /**
     * Holds the rows of the latest first-page load; pages added by load-more go straight to the
     * adapter instead.
     */
    private List<InquireSubscribeItemBean> subscribeItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Patch check: if a patch handles this method id, the patched code runs and the rest of
        // onCreate is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2274, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2274, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_transaction_today_subscribe);

        pageName = "今日委托";

        // Both the brokerage code and the account number must be non-empty; otherwise the page
        // finishes before any view is set up or any request is sent.
        TradeBrokerageData brokerageData = TradeAccountHelper.getBrokerageData(this);
        if (brokerageData != null) {
            brokerageCode = brokerageData.code;
            accountName = brokerageData.name;
            accountNumber = brokerageData.account;

            if (StringUtils.isEmpty(brokerageCode) || StringUtils.isEmpty(accountNumber)) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        // 初始化视图
        initViews();

        // 加载申购列表
        loadSubscribeList(true, false);
    }

    /**
     * 初始化标题栏与列表
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2275, new Class[0], Void.TYPE);
            return;
        }
        // Must run after onCreate has set accountName and accountNumber, because the title
        // subtitle is built from them.
        initTitleBar();

        refreshLayout = (MySwipeRefreshLayout) findViewById(AppResources.IdRes.srl_transaction_today_subscribe_refresh);
        refreshLayout.setOnRefreshListener(this);
        // The list view also keeps the page number that each request reads.
        recyclerView = (CustomRecyclerView) findViewById(AppResources.IdRes.rlv_transaction_today_subscribe_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(this);

        adapter = new SubscribeListAdapter(this, true);
        adapter.setOnItemClickListener(new SubscribeListAdapter.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(InquireSubscribeItemBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2271, new Class[]{InquireSubscribeItemBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2271, new Class[]{InquireSubscribeItemBean.class}, Void.TYPE);
                    return;
                }
                // A tapped row opens the allocation detail page for that item.
                SubscribeAllocationCodeDetailActivity.start(TransactionTodaySubscribeActivity.this, bean, "", "", 0);
            }
        });
        recyclerView.setAdapter(adapter);

        // Wraps the refresh layout so that both the task and onSuccess can show the empty tip
        // inside it.
        refreshHelper = new RefreshHelper(this, refreshLayout);
    }

    /**
     * 导航栏
     */
    @SuppressLint("SetTextI18n")
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2276, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2272, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2272, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                TransactionTodaySubscribeActivity.this.exit();
            }
        }));

        View titleView = View.inflate(this, AppResources.LayoutRes.stock_detail_title, null);
        TextView tvStockName = (TextView) titleView.findViewById(AppResources.IdRes.tv_stock_detail_title_main);
        tvStockName.setText("今日申购");
        // The subtitle is the account name followed by the masked account number; by Java string
        // concatenation, a null name appears as the text "null".
        TextView tvStockCode = (TextView) titleView.findViewById(AppResources.IdRes.tv_stock_detail_title_sub);
        // 加载账号信息
        tvStockCode.setText(accountName + AccountMaskUtils.maskAccount(accountNumber));
        addTitleMiddle(titleView);
        setTitleLineHidden(true);
    }

    /**
     * 分状态加载列表
     */
    private void loadSubscribeList(boolean showDialog, final boolean loadMore) {
        // showDialog is passed on to the task. loadMore chooses between appending a page and
        // replacing the list in onSuccess.
        if (PatchProxy.isSupport(new Object[]{new Byte(showDialog ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2277, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showDialog ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2277, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Cancels a request that is still running, so its response cannot overwrite or mix with
        // the new one, for example when a refresh starts during a load-more.
        if (subscribeTask != null && subscribeTask.getStatus() != AsyncTask.Status.FINISHED) {
            subscribeTask.cancelTask(true);
        }

        // The page number is read when the task is created, so onRefresh has to reset it before
        // calling this method. Both empty strings are fixed arguments of this page's query.
        subscribeTask = new SubscribeListTask(
                this,
                showDialog,
                brokerageCode,
                recyclerView.getPageNum(),
                "",
                "",
                accountNumber) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(GetSubscribeListBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2273, new Class[]{GetSubscribeListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2273, new Class[]{GetSubscribeListBean.class}, Void.TYPE);
                    return;
                }
                // A missing response, data or page object is handled like a page with no rows.
                if (bean != null && bean.data != null && bean.data.page != null) {
                    List<InquireSubscribeItemBean> datas = bean.data.page.getDatas();
                    if (datas != null) {
                        // Recreates the backing list if it has been cleared to null, so clear and
                        // addAll below cannot fail.
                        if (subscribeItems == null) {
                            subscribeItems = new ArrayList<>();
                        }
                        // Load-more appends the new rows to the adapter's rows and leaves
                        // subscribeItems unchanged.
                        if (loadMore) {
                            adapter.appendToList(datas);
                        } else {
                            // An empty first page shows the empty tip and leaves the backing list
                            // as it was.
                            if (datas.size() > 0) {
                                subscribeItems.clear();
                                subscribeItems.addAll(datas);
                                adapter.refresh(subscribeItems);
                            } else {
                                refreshHelper.showEmptyTip("今日无新股申购记录");
                            }
                        }
                        // Whether more pages exist is judged from the number of rows this page
                        // returned, so an appended page with zero rows gives the same result as
                        // the no-data branches below.
                        adapter.setHasMore(recyclerView.checkHasMore(datas.size()));
                    } else {
                        if (loadMore) {
                            adapter.setHasMore(recyclerView.checkHasMore(0));
                        } else {
                            refreshHelper.showEmptyTip("今日无新股申购记录");
                        }
                    }
                } else {
                    if (loadMore) {
                        adapter.setHasMore(recyclerView.checkHasMore(0));
                    } else {
                        refreshHelper.showEmptyTip("今日无新股申购记录");
                    }
                }
            }
        };
        // The activity is the task's callback, so it receives onLoadingChanged when loading starts
        // and ends.
        subscribeTask.setCallback(this);
        // Gives the task the helper so that it can show its own empty or error state inside the
        // refresh layout.
        subscribeTask.setEmptyView(refreshHelper);
        subscribeTask.exec();
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2278, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2278, new Class[0], Void.TYPE);
            return;
        }
        // Goes back to the first page before the request is built, so a refresh replaces the list
        // instead of loading a later page.
        recyclerView.setPageNum(1);
        // 加载列表
        loadSubscribeList(false, false);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2279, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2279, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only the end of loading matters here; this stops the swipe spinner for both refresh and
        // load-more requests.
        if (!loading) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2280, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2280, new Class[0], Void.TYPE);
            return;
        }
        // The list view supplies the page number for the next page. With loadMore set to true,
        // onSuccess appends rows instead of replacing them and never shows the empty tip.
        loadSubscribeList(false, true);
    }
}
