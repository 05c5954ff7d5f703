/*
 * Shows a pull-to-refresh list of component stocks for the stock code passed in the launch intent.
 * onCreate reads that code, builds the title bar, recycler view, adapter and RefreshHelper, wires
 * the swipe listener, and then calls loadData, which replaces any unfinished StockListTask with a
 * new one. A successful result goes to the adapter, or to the helper's empty message when there is
 * no data. The activity is registered as the task's state listener and stops the swipe spinner
 * when loading ends. Each method first asks PatchProxy whether the redirect supports that method's
 * id; if it does, it dispatches there and returns without running its own body.
 */
package com.selroza.market.detail.us.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.stock.market.bean.MarketStockListByMBean;
import com.selroza.market.detail.custom.task.StockListTask;
import com.selroza.market.detail.us.adapter.USStockComponentAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Implements HttpCallbacks.Callback so that each StockListTask it creates can report loading
 * changes back through onLoadingChanged.
 */
public class USStockIndexMoreComponentStockActivity extends BaseActivity implements HttpCallbacks.Callback {
    /**
     * Static redirect checked by the PatchProxy guards in this class. While it reports no support
     * for a method's id, that method runs its normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected CustomRecyclerView recyclerView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private RefreshHelper recyclerHelper;
    private USStockComponentAdapter stockAdapter;
    /**
     * Holds only the most recent task. loadData overwrites it, so an earlier task stays reachable
     * here only until the next load replaces it.
     */
    private StockListTask stockListTask;
    /**
     * Null when the intent is missing or has no stockCode extra. It is passed unchanged to each
     * task either way.
     */
    private String stockCode;

    /**
     * A requestCode of 0 uses startActivity, which works from any Context. Any other value casts
     * context to Activity for startActivityForResult, so a nonzero code requires an Activity or
     * the cast throws ClassCastException. For example, start(ctx, 0, code) is a plain launch,
     * while start(activity, 5, code) expects a result for request 5.
     */
    public static void start(Context context, int requestCode, String stockCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), stockCode}, null, changeQuickRedirect, true, 4496, new Class[]{Context.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), stockCode}, null, changeQuickRedirect, true, 4496, new Class[]{Context.class, int.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, USStockIndexMoreComponentStockActivity.class);
        intent.putExtra("stockCode", stockCode);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4497, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4497, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Order matters. The layout must be set before views are looked up, and stockCode must be
        // read before the first load. initViews must run before initRefreshListener and
        // loadData, because both use the views, adapter and helper it creates.
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.activity_more_component_list);
        pageName = "更多成份股界面";
        this.readStockCodeFromIntent();
        this.initTitleBar();
        this.initViews();
        this.initRefreshListener();
        // The first load passes true for isRefresh, while later swipe refreshes pass false.
        loadData(true);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4498, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4498, new Class[0], Void.TYPE);
            return;
        }
        recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.recyclerView);
        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.swipeRefreshLayout);
        // Set to vertical so the list direction matches the vertical DividerItemDecoration added
        // just below.
        LinearLayoutManager layoutManger = new SafeLinearLayoutManager(this);
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManger);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        stockAdapter = new USStockComponentAdapter(USStockIndexMoreComponentStockActivity.this);
        recyclerView.setAdapter(stockAdapter);
        // This is built after the adapter is attached. loadData hands it to each new
        // task as the task's empty view.
        recyclerHelper = new RefreshHelper(this, recyclerView);
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4499, new Class[0], Void.TYPE);
            return;
        }
        // The back icon logs the tracking event first and then calls exit(), so the event call
        // happens before the screen starts closing.
        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4493, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4493, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsUtils.trackEvent(USStockIndexMoreComponentStockActivity.this, "jdStock_6_2016050410|42");
                exit();
            }
        }));
        // The title size is read from a dimension resource through getResources each time the
        // title bar is built.
        addTitleMiddle(new TitleBarTemplateText(this, "成份股", getResources().getDimension(MarketResources.Dimen.actionbar_title_text)));
    }

    private void initRefreshListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4500, new Class[0], Void.TYPE);
            return;
        }
        // Each pull-to-refresh calls loadData(false), which cancels an unfinished task before
        // starting another, so stockListTask always refers to the newest request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4494, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4494, new Class[0], Void.TYPE);
                    return;
                }
                loadData(false);
            }
        });
    }


    private void readStockCodeFromIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4501, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        // Guards against a null intent. With no intent, stockCode simply stays null instead of
        // throwing.
        if (intent != null) {
            stockCode = intent.getStringExtra("stockCode");
        }
    }

    private void loadData(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4502, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4502, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // A PENDING or RUNNING task is cancelled before it is replaced, while a FINISHED one is
        // simply dropped.
        if (stockListTask != null && stockListTask.getStatus() != AsyncTask.Status.FINISHED) {
            // 任务需要进行取消操作
            stockListTask.cancelTask(true);
        }
        // A new anonymous task is created on each call. Its onExecSuccess reads the stockAdapter
        // and recyclerHelper fields, so initViews must have run before any load.
        stockListTask = new StockListTask(this, isRefresh,stockCode, 4,100) {
            @Override
            public void onExecSuccess(MarketStockListByMBean item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4495, new Class[]{MarketStockListByMBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4495, new Class[]{MarketStockListByMBean.class}, Void.TYPE);
                    return;
                }
                // 刷新数据，填充界面上的数据
                if (item == null || item.data == null) {
                    if (statusBarTintManager != null) {
                        // Reached for a null item or a null data list. The adapter is not touched
                        // on this path, so rows from an earlier successful load stay in it.
                        recyclerHelper.showEmpty("暂无成份股");
                    }
                } else {
                    if (item.data != null) {
                        // A non-null list, even an empty one, goes to refresh rather than to the
                        // empty message.
                        stockAdapter.refresh(item.data);
                    }
                }
            }
        };
        // Registered before exec so the task already has its empty view and state listener when
        // its first callbacks arrive.
        stockListTask.setEmptyView(recyclerHelper, true);
        stockListTask.setOnTaskExecStateListener(this);
        stockListTask.exec();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4503, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4503, new Class[0], Void.TYPE);
            return;
        }
        // Adds nothing beyond the patch guard and the call to BaseActivity.onResume.
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4504, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4504, new Class[0], Void.TYPE);
            return;
        }
        // Like onResume, this only guards and then defers to BaseActivity.onPause.
        super.onPause();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4505, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4505, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Only the end of loading is acted on. When isLoading turns false, the swipe spinner is
        // hidden, whether the load came from onCreate or from a pull; a true value changes nothing
        // here.
        if (!isLoading) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
