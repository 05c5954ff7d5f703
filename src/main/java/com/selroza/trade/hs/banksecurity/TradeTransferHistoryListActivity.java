/*
 * Shows a paged list of bank–securities transfer records. onCreate builds the views and reads the
 * bank data from the intent. Every resume, pull-to-refresh and load-more then goes through
 * loadData, which cancels any unfinished query and builds a QueryTransferListTask from the current
 * trade account and the bank's currency and extInst. On success the rows replace or extend the
 * adapter and the has-more flag and empty view are updated. On fault the empty view is re-checked,
 * and error code "10001" hands control to the timeout delegate, which can rerun the same load. The
 * activity is also the task's callback and stops the swipe spinner when a query ends.
 */
package com.selroza.trade.hs.banksecurity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.banksecurity.adapter.TradeTransferHistoryAdapter;
import com.selroza.trade.hs.banksecurity.bean.BankSecuritiesBean;
import com.selroza.trade.hs.banksecurity.bean.TradeTransferListBean;
import com.selroza.trade.hs.banksecurity.task.QueryTransferListTask;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 银证转账-转账流水页面
 */
public class TradeTransferHistoryListActivity extends BaseActivity implements HttpCallbacks.Callback {
    /**
     * Given to PatchProxy in every method of the activity; each anonymous class below declares its
     * own field of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once in initData; its data.banks supplies the currency and extInst sent with every
     * query, and loadData sends nothing while any link in that chain is null.
     */
    private BankSecuritiesBean brokerageData = null;
    protected MySwipeRefreshLayout swipeRefreshLayout;
    protected CustomRecyclerView recyclerView;

    private TradeTransferHistoryAdapter adapter;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private TradeTimeoutDelegate timeoutDelegate;
    /**
     * Holds only the most recent query; loadData and onDestroy check it and cancel it while it is
     * unfinished.
     */
    private QueryTransferListTask requestTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When isSupport returns true, the call goes to accessDispatch and the body below is
        // skipped; the same guard opens every method and callback in this activity.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 712, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 712, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_trade_transfer_history_records_layout);
        initViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 713, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Loading on each resume with loadMore false means that returning to the screen always
        // restarts from page 1 with an empty cursor.
        loadData(true, false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 714, new Class[0], Void.TYPE);
            return;
        }
        // Both pending delegate work and an unfinished query are cancelled before super.onDestroy;
        // requestTask is skipped when it is null (no query was ever built) or already FINISHED.
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
        if (!(requestTask == null || requestTask.getStatus() == AsyncTask.Status.FINISHED)) {
            requestTask.cancelTask(true);
        }
        super.onDestroy();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 715, new Class[0], Void.TYPE);
            return;
        }
        pageName = "\u5386\u53f2\u8f6c\u8d26\u6d41\u6c34\u9875";
        initTitleBar();

        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(AppResources.IdRes.swipeRefreshLayout);
        recyclerView = (CustomRecyclerView) findViewById(AppResources.IdRes.recyclerView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 706, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 706, new Class[0], Void.TYPE);
                    return;
                }
                // Pull-to-refresh reloads from page 1 with showLoading false; the swipe spinner
                // stands in for progress, and onExecStateChanged clears it.
                loadData(false, false);
            }
        });

        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 707, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 707, new Class[0], Void.TYPE);
                    return;
                }
                // Load-more keeps the current page number and sends the last loaded row's keyStr
                // as the cursor.
                loadData(false, true);
            }
        });
        adapter = new TradeTransferHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        // This must stay equal to the 20 rows requested in loadData, because each response's size
        // is passed to recyclerView.checkHasMore to set the has-more flag.
        recyclerView.setPageSize(20);

        emptyLayout = (LinearLayout) findViewById(AppResources.IdRes.emptyLayout);
        emptyImage = (ImageView) emptyLayout.findViewById(AppResources.IdRes.emptyImage);
        emptyText = (TextView) emptyLayout.findViewById(AppResources.IdRes.emptyText);

        // The adapter has no rows yet, so the empty layout is visible until the first response
        // arrives.
        updateEmptyView();

        // This must run before the first loadData in onResume: the task callbacks call
        // timeoutDelegate, and loadData reads brokerageData.
        initData();
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 716, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 708, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 708, new Class[]{View.class}, Void.TYPE);
                } else {
                    exit();
                }
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(AppResources.TradeStrings.transfers_history_records), getResources().getDimensionPixelSize(AppResources.DimenRes.font_size_level_16)));
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 717, new Class[0], Void.TYPE);
            return;
        }
        timeoutDelegate = new TradeTimeoutDelegate();
        // The bank data comes from the intent's "bundle" extra, stored under the key
        // "brokerageData".
        brokerageData = (BankSecuritiesBean) getIntent().getBundleExtra("bundle").getSerializable("brokerageData");
    }

    /**
     * showLoading is passed straight to the task. loadMore chooses between a page reset with an
     * empty cursor and a kept page with the last row's keyStr, and it also decides whether the
     * result replaces or appends rows.
     */
    private void loadData(final boolean showLoading, final boolean loadMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 718, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0), new Byte(loadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 718, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Cancelling first means requestTask only ever refers to the newest query, even when this
        // call goes on to start nothing.
        if (!(requestTask == null || requestTask.getStatus() == AsyncTask.Status.FINISHED)) {
            requestTask.cancelTask(true);
        }
        if (!loadMore) {
            // A refresh resets the list's page counter to 1. A load-more leaves whatever page
            // counter the list already holds.
            recyclerView.setPageNum(1);
        }
        TradeBrokerageData tradeBrokerageData = TradeAccountHelper.getTradeBrokerageData(this);
        // With no account, no code or no bank data, no task is created and the method ends; any
        // earlier task has already been cancelled above.
        if (tradeBrokerageData != null && !TextUtils.isEmpty(tradeBrokerageData.account)) {
            if (!TextUtils.isEmpty(tradeBrokerageData.code)) {
                String companyid = tradeBrokerageData.account;
                String exCode = tradeBrokerageData.code;
                // The account is passed through DesUtils.encrypt and sent only in that form, while
                // code goes out as exCode.
                String desUtil = DesUtils.encrypt(companyid);
                if (!(this.brokerageData == null || this.brokerageData.data == null || this.brokerageData.data.banks == null)) {
                    String keyStr;
                    BankSecuritiesBean.Banks banks = this.brokerageData.data.banks;
                    String currency = banks.currency;
                    String extInst = banks.extInst;
                    // On a refresh, or when the list is empty, the cursor is "". On a load-more
                    // with 40 rows loaded, it is the keyStr of row 39, the last one shown.
                    if (!loadMore || adapter.getListSize() <= 0) {
                        keyStr = "";
                    } else {
                        keyStr = adapter.getList().get(adapter.getListSize() - 1).keyStr;
                    }
                    // The arguments are exCode, currency, extInst, the cursor, page size 20 and
                    // the encrypted account, followed by three empty strings.
                    requestTask = new QueryTransferListTask(this, showLoading, exCode, currency, extInst, keyStr, 20, desUtil, "", "", "") {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onExecSuccess(TradeTransferListBean bean) {
                            if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 710, new Class[]{TradeTransferListBean.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 710, new Class[]{TradeTransferListBean.class}, Void.TYPE);
                                return;
                            }
                            List<TradeTransferListBean.Item> list;
                            // A null bean or null data counts as zero rows: a refresh then clears
                            // the adapter and shows the empty view, while a load-more appends
                            // nothing.
                            if (bean == null || bean.data == null) {
                                list = new ArrayList();
                            } else {
                                list = bean.data;
                            }
                            if (loadMore) {
                                adapter.appendToList(list);
                            } else {
                                adapter.refresh(list);
                            }
                            // Has-more is judged from this response's size alone, for example 20
                            // rows against page size 20 versus 7 rows.
                            adapter.setHasMore(recyclerView.checkHasMore(list.size()));
                            updateEmptyView();

                            timeoutDelegate.dismissTimePicker();
                        }

                        @Override
                        public void onExecFault(String errorCode, String errorInfo) {
                            if (PatchProxy.isSupport(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 711, new Class[]{String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{errorCode, errorInfo}, this, changeQuickRedirect, false, 711, new Class[]{String.class, String.class}, Void.TYPE);
                                return;
                            }
                            // The task's own fault handling runs first. The rows are left
                            // untouched, so the empty view only reflects what was already loaded.
                            super.onExecFault(errorCode, errorInfo);
                            updateEmptyView();
                            // For "10001" the delegate is attached with a listener whose onLogin
                            // reruns loadData with showLoading true and the same loadMore flag;
                            // any other code just dismisses the delegate's picker.
                            if ("10001".equals(errorCode)) {
                                timeoutDelegate.attach(TradeTransferHistoryListActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                                    public ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onLogin() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 709, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 709, new Class[0], Void.TYPE);
                                        } else {
                                            loadData(true, loadMore);
                                        }
                                    }
                                });
                            } else {
                                timeoutDelegate.dismissTimePicker();
                            }
                        }
                    };
                    // Here this is the activity, not the anonymous task, so the task's state
                    // changes reach onExecStateChanged.
                    requestTask.setCallback(this);
                    requestTask.startTask();
                }
            }
        }
    }

    /**
     * Shows the empty image and text when the adapter holds zero rows and hides the layout
     * otherwise; it runs at setup and after every success and fault.
     */
    private void updateEmptyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 719, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 719, new Class[0], Void.TYPE);
        } else if (adapter.getListSize() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(AppResources.DrawableRes.ic_person_header_empty);
            emptyText.setText(AppResources.TradeStrings.trade_no_history_transfer);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExecStateChanged(boolean refreshing) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 720, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 720, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!refreshing) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }
}
