/*
 * An activity that reads a title and two sort codes from its launch extras, builds a title bar,
 * two sort headers and a pull-to-refresh list, then loads rows through an HKMarketChangeTask.
 * rankType and sortType are the shared state: initViews paints the header arrows from them, the
 * click handlers flip them, and loadData passes them to a new task after cancelling any unfinished
 * one. Results arrive in the task's onExecSuccess, which fills the adapter or shows the empty
 * view. setLoading, from HttpCallbacks.Callback, stops the swipe spinner and forwards the loading
 * flag to the list. Each method starts by letting PatchProxy redirect the call and return early.
 */
package com.selroza.market.quotes.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.quotes.adapter.HKMarketChangeAdapter;
import com.selroza.market.quotes.task.HKMarketChangeTask;
import com.selroza.market.quotes.bean.HKMarketChangeBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 港股涨跌详情页
 */
public class HKMarketChangeTopActivity extends BaseActivity implements HttpCallbacks.Callback {

    /**
     * Consulted by the outer class's PatchProxy checks; each anonymous listener and the task
     * subclass below declare their own instance field of this name, which shadows this one inside
     * them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private MySwipeRefreshLayout swipeRefreshLayout;

    private CustomRecyclerView recyclerView;
    private HKMarketChangeAdapter adapter;
    /**
     * Created in initViews over recyclerView, handed to every task through setRefreshHelper, and
     * used directly in onExecSuccess to show the empty state.
     */
    private RefreshHelper scrollLoader;
    /**
     * Only the most recent task is kept, so loadData can cancel it before starting another.
     */
    private HKMarketChangeTask dataTask;
    private String titleName;

    /**
     * Up and down arrows for each header; a pressed image on one of the four marks the active
     * column and direction, and each sort handler resets the other column's pair to normal.
     */
    private ImageView priceUpArrow;
    private ImageView priceDownArrow;
    private ImageView changeUpArrow;
    private ImageView changeDownArrow;

    /**
     * 排序字段：1 按价格，2 按涨跌幅
     */
    private int rankType = 2;
    /**
     * 排序方向：1 升序，2 降序
     */
    private int sortType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a patch for this method through changeQuickRedirect,
        // accessDispatch runs it with the same arguments and the body below is skipped; the same
        // guard opens every method and callback here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4880, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4880, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.activity_hk_market_change_top_layout);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            titleName = extras.getString("title_name");
            // getInt yields 0 for a missing key, which replaces the field defaults of 2 and 1. A
            // sortType of 0 matches no case in the arrow switch of initViews, so no arrow
            // is highlighted.
            rankType = extras.getInt("rankType");
            sortType = extras.getInt("sortType");
            // pageName is assigned only in this branch, built by wrapping titleName between a
            // fixed prefix and suffix.
            pageName = "港股" + titleName + "列表";
        }else{
            finish();
        }
        // Must run before the first load, because loadData uses the adapter,
        // recyclerView and scrollLoader created in initViews.
        initViews();
        loadData(true);
    }

    /**
     * 初始化标题栏、排序按钮和列表
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4881, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4881, new Class[0], void.class);
            return;
        }

        setStatusBarColor2(getResources().getColor(MarketResources.Color.white));
        addTitleMiddle(new TitleBarTemplateText(this, titleName ,
                getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size),
                getResources().getColor(MarketResources.Color.textColorContentDark)));

        addTitleLeft(new TitleBarTemplateImage(this,
                MarketResources.Drawable.ic_common_back_black, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4875, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4875, new Class[]{View.class}, void.class);
                    return;
                }
                finish();
            }
        }));

        findViewById(MarketResources.Id.ll_hk_market_price_up_down)
                .setOnClickListener(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4876, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4876, new Class[]{View.class}, void.class);
                            return;
                        }
                        // Both header taps route to handlers that update rankType and sortType,
                        // reset the page number and reload.
                        onPriceSortClick();
                    }
                });
        findViewById(MarketResources.Id.ll_hk_market_change_up_down)
                .setOnClickListener(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4877, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4877, new Class[]{View.class}, void.class);
                            return;
                        }
                        onChangeSortClick();
                    }
                });

        priceUpArrow = (ImageView) findViewById(MarketResources.Id.iv_price_up);
        priceDownArrow = (ImageView) findViewById(MarketResources.Id.iv_price_down);
        changeUpArrow = (ImageView) findViewById(MarketResources.Id.iv_change_up);
        changeDownArrow = (ImageView) findViewById(MarketResources.Id.iv_change_down);

        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.srl_market_change_top_industry_detail);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4878, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4878, new Class[0], void.class);
                    return;
                }
                // Pull-to-refresh reloads with the current rankType and sortType and passes false,
                // unlike the first load and the sort handlers, which pass true.
                loadData(false);
            }
        });

        recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.recVi_market_top_industry_detail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        adapter = new HKMarketChangeAdapter(this);
        recyclerView.setAdapter(adapter);
        // Built after the adapter is attached; loadData hands this helper to each task, so it must
        // exist before the first load.
        scrollLoader = new RefreshHelper(this, recyclerView);
        // Paints the starting arrows from the launch values, e.g. rankType 2 with sortType 2
        // presses the change column's down arrow and sets its up arrow to normal, while the price
        // pair keeps the images the layout gave it. A sortType other than 1 or 2 sets no arrow.
        switch (sortType) {
            case 1:
                if (rankType == 1) {
                    priceDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
                    priceUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_pressed);
                } else {
                    changeDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
                    changeUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_pressed);
                }
                break;
            case 2:
                if (rankType == 1) {
                    priceDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_pressed);
                    priceUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
                } else {
                    changeDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_pressed);
                    changeUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
                }
                break;
        }
    }

    /**
     * 取消未完成的请求并重新加载列表数据
     *
     * @param isClearOldTask 传给请求任务的标志，首次加载和切换排序时为 true，下拉刷新时为 false
     */
    private void loadData(final boolean isClearOldTask) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isClearOldTask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4882, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isClearOldTask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4882, new Class[]{boolean.class}, void.class);
            return;
        }

        // A task not yet FINISHED is cancelled with execCancel(true) before the field is replaced;
        // a finished one is simply dropped.
        if (dataTask != null && dataTask.getStatus() != AsyncTask.Status.FINISHED) {
            dataTask.execCancel(true);
        }
        // rankType and sortType are read when the task is built, so a sort handler must update
        // them before calling loadData.
        dataTask = new HKMarketChangeTask(this, isClearOldTask, rankType, sortType, 1, 100) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(HKMarketChangeBean hkMarketChangeBean) {
                if (PatchProxy.isSupport(new Object[]{hkMarketChangeBean}, this, changeQuickRedirect, false, 4879, new Class[]{HKMarketChangeBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{hkMarketChangeBean}, this, changeQuickRedirect, false, 4879, new Class[]{HKMarketChangeBean.class}, void.class);
                    return;
                }
                // Each level is checked for null; a non-null but empty result list still goes to
                // adapter.refresh, and only a missing body, data or result reaches the empty view.
                if (hkMarketChangeBean != null && hkMarketChangeBean.data != null && hkMarketChangeBean.data.result != null) {
                    adapter.refresh(hkMarketChangeBean.data.result);
                } else {
                    recyclerView.checkHasMore(0);
                    scrollLoader.showEmpty();
                }
            }
        };
        // The activity is registered as the task's exec-state listener, and the refresh helper is
        // attached, before exec starts the request.
        dataTask.setOnTaskExecStateListener(this);
        dataTask.setRefreshHelper(scrollLoader);
        dataTask.exec();
    }

    /**
     * 按价格排序，再次点击切换升降序
     */
    private void onPriceSortClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4883, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4883, new Class[0], void.class);
            return;
        }

        // Choosing price always sets rankType 1, but the new direction flips whatever sortType was
        // current, whichever column it belonged to: from change ascending (sortType 1), a tap
        // gives price descending (sortType 2) with the price down arrow pressed.
        rankType = 1;

        changeDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
        changeUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);

        // A sortType other than 1 or 2, such as the 0 left by a missing extra, matches no case, so
        // the change arrows are cleared and rankType changes but no reload starts.
        switch (sortType) {
            case 1:
                sortType = 2;
                priceDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_pressed);
                priceUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);

                // The list goes back to page 1 before each reload in a new order.
                recyclerView.setPageNum(1);
                loadData(true);
                break;
            case 2:
                sortType = 1;
                priceDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
                priceUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_pressed);

                recyclerView.setPageNum(1);
                loadData(true);
                break;
        }
    }

    /**
     * 涨跌幅排序
     */
    private void onChangeSortClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4884, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4884, new Class[0], void.class);
            return;
        }

        // Mirror of onPriceSortClick for the change column: rankType becomes 2 and sortType flips,
        // so two taps from sortType 1 go to 2 and back to 1, each one resetting the page and
        // reloading.
        rankType = 2;

        priceDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
        priceUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);

        switch (sortType) {
            case 1:
                sortType = 2;
                changeDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_pressed);
                changeUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);

                recyclerView.setPageNum(1);
                loadData(true);
                break;
            case 2:
                sortType = 1;
                changeDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
                changeUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_pressed);

                recyclerView.setPageNum(1);
                loadData(true);
                break;
        }
    }


    @Override
    public void setLoading(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4885, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4885, new Class[]{boolean.class}, void.class);
            return;
        }

        // Only hiding touches the swipe spinner; showing leaves it alone, so a load started by a
        // sort tap does not turn it on.
        if (!show) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The list receives the flag in both cases, showing and hiding.
        recyclerView.setLoading(show);
    }
}
