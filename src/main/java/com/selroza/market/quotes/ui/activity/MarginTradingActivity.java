/*
 * Runs the margin-trading page: a paged list whose adapter header carries a date selector, a title
 * bar whose background fades in as the list scrolls, and a pinned date row that appears once the
 * first row passes under it. Loading is a fixed chain: loadData starts the market-total request,
 * and only a non-empty result from it starts the paged item request and the trend request, all for
 * the same date. That date lives in the adapter and is the shared state here: the date picker
 * writes it, the first trend response may set it, and every request reads it through
 * getSelectedDate. The serverTime from each market-total response caps the picker's maximum date
 * and decides the adapter's isToday flag. Pull-to-refresh and a new date reset paging to page 1,
 * while load-more requests the list's current page.
 */
package com.selroza.market.quotes.ui.activity;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.selroza.core.service.AttentionService;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.TitleBar;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.quotes.adapter.MarginTradeAdapter;
import com.selroza.market.quotes.task.MarginTradeItemTask;
import com.selroza.market.quotes.task.MarginTradeMarketTotalTask;
import com.selroza.market.quotes.task.MarginTradeTrendTask;
import com.selroza.stock.market.bean.MarginTradeItemBean;
import com.selroza.stock.market.bean.MarginTradeMarketTotalBean;
import com.selroza.stock.market.bean.MarginTradeTrendBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description :   融资融券Activity
 */
public class MarginTradingActivity extends BaseActivity implements HttpCallbacks.Callback {

    /**
     * Pinned copy of the date row; the scroll handler in setListeners only switches it between
     * VISIBLE and INVISIBLE, so any other visibility set elsewhere is left as it is.
     */
    private LinearLayout hiddenTitleLayout;
    /**
     * Horizontal scroller inside the pinned row; the end of initViews hands its scroll events to
     * the adapter's listener.
     */
    private ObserverHScrollView eventScrollView;
    /**
     * Pull-to-refresh container; onLoadingChanged turns its spinner off when a tracked request
     * stops loading.
     */
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Paged list; its page number is what the item request sends, and it is reset to 1 before
     * every full reload.
     */
    private CustomRecyclerView recyclerView;
    /**
     * Title container whose background drawable, not the view itself, is faded by setTitleAlpha;
     * its height also feeds the pinned-row threshold in onScrolled.
     */
    private LinearLayout titleLayout2;
    private TitleBar titleBar4;

    /**
     * Holds the page's shared state: the selected date as a yyyy-MM-dd string, the isToday,
     * hasMarketData and dateInitialized flags, and the header view used in the pinned-row test.
     */
    private MarginTradeAdapter adapter;
    /**
     * Built on the first showDatePicker call and reused on every later one.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Shared by showDatePicker and the date-set callback; created lazily and overwritten each time
     * the dialog opens.
     */
    private Calendar calendar;
    /**
     * Server clock in milliseconds from the latest market-total response; it stays 0 until one
     * arrives, and while it is 0 the picker gets no maximum date.
     */
    private long serverTime;
    /**
     * Each of these three fields holds the latest request of its kind, so a newer call can cancel
     * the previous one while it is still running.
     */
    private MarginTradeMarketTotalTask marketTotalTask;
    private MarginTradeItemTask itemTask;
    private MarginTradeTrendTask trendTask;


    /*****************************************   生命周期   ****************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4898, new Class[]{Bundle.class}, Void.TYPE)) {
            // When PatchProxy reports a patch for this method, the call goes to the patch and the
            // body below is skipped; the same guard opens every method in this class.
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4898, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews looks up its views.
        this.setContentView(MarketResources.Layout2.activity_margin_trading);
        this.pageName = "融资融券";

        // The order matters: views and the adapter must exist before setListeners attaches to
        // them, and loadInitialData reads the date held in the adapter.
        initViews();
        setListeners();
        loadInitialData();

    }

    /*****************************************   初始化   ****************************************/

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 初始化界面控件
     */
    public void initViews() {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4899, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4899, new Class[0], Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        //UI
        hiddenTitleLayout = (LinearLayout) findViewById(MarketResources.Id.ll_margin_trade_hidden_title);
        eventScrollView = (ObserverHScrollView) findViewById(MarketResources.Id.ohv_margin_trade_event_item);
        titleBar4 = (TitleBar) findViewById(MarketResources.Id.tb_common_title_bar);
        titleBar4.setHideLine(true);
        titleLayout2 = (LinearLayout) findViewById(MarketResources.Id.titleLayout);
        // The view stays fully opaque while setTitleAlpha(0) below makes only its background
        // transparent, so the bar starts see-through and fades in with scrolling.
        titleLayout2.setAlpha(1.0f);
        setTitleAlpha(0);

        refreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.margin_trade_refresh_layout);
        recyclerView = (CustomRecyclerView) findViewById(MarketResources.Id.margin_trade_custom_recycler_view);

        // Page size for the list's paging; loadItems later passes each page's row count to
        // checkHasMore on this list.
        recyclerView.setPageSize(20);
        recyclerView.setHasFixedSize(true);
        // Vertical linear layout; the scroll handler relies on adapter position 0 being the row at
        // the top of the list.
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //标题栏初始化
        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            // Per-instance patch hook for this anonymous listener, checked by the PatchProxy guard
            // in its click method.
            public ChangeQuickRedirect changeQuickRedirect;

            // The back icon closes the page through exit().
            @Override
            public void onClick2(View v) {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4886, new Class[]{View.class}, Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4886, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(MarketResources.Strings.margin_trading_mtitle), getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));
        // The right icon opens search through AttentionService, with this activity as the context.
        addTitleRight(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_self_search_normal, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4888, new Class[]{View.class}, Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4888, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                AttentionService.getInstance().openSearch(MarginTradingActivity.this, 0, "7");
            }
        }));

        // Kept in a field and handed to the adapter, so a date view inside the list can open the
        // picker.
        dateClickListener = new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4889, new Class[]{View.class}, Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4889, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                showDatePicker();
            }
        };

        // The adapter is created only after dateClickListener has been assigned, because it
        // receives that listener.
        adapter = new MarginTradeAdapter(this, dateClickListener);
        recyclerView.setAdapter(adapter);
        // Horizontal scrolling in the pinned row is reported to the adapter's own listener.
        eventScrollView.setScrollListener(adapter.scrollListener);
    }

    /**
     * Assigned in initViews; it is null before that runs.
     */
    private View.OnClickListener dateClickListener;

    /**
     * 弹出日期选择框
     */
    public void showDatePicker() {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4900, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4900, new Class[0], Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        //#1 选择数据日期
        if (datePickerDialog != null && datePickerDialog.isShowing()) datePickerDialog.dismiss();

        //时间选择器
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Seeds the calendar from the adapter's yyyy-MM-dd date, so the dialog, when first built,
        // opens on the selected day.
        calendar.setTime(NumberUtils.parseDate(adapter.date, "yyyy-MM-dd"));

        // The dialog and its listener are built only once; later opens reuse them.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(MarginTradingActivity.this, new DatePickerDialog.OnDateSetListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                // monthOfYear is zero-based like Calendar.MONTH, so it goes to calendar.set
                // unchanged; the third month arrives as 2 and is formatted as 03.
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    /*************************************************    Robust    *********************************************************/
                    if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, new Integer(year), new Integer(monthOfYear), new Integer(dayOfMonth)}, this, changeQuickRedirect, false, 4890, new Class[]{DatePicker.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, new Integer(year), new Integer(monthOfYear), new Integer(dayOfMonth)}, this, changeQuickRedirect, false, 4890, new Class[]{DatePicker.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    /*************************************************    Robust    *********************************************************/

                    calendar.set(year, monthOfYear, dayOfMonth);
                    // Writing adapter.date retargets every later request, because getSelectedDate
                    // reads this field.
                    adapter.date = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
                    adapter.notifyDataSetChanged();
                    // Back to page 1, so the item request that follows the reload replaces the
                    // list instead of appending to it.
                    recyclerView.setPageNum(1);

                    // Both sides use the same yyyy-MM-dd pattern, so only the calendar day is
                    // compared, never the time of day.
                    if (NumberUtils.formatMillis(serverTime, "yyyy-MM-dd").equals(adapter.date)) {
                        //所选日期为服务器当天
                        adapter.isToday = true;
                    } else {
                        adapter.isToday = false;
                    }
                    // Full reload for the new date, with translucentFlag true as on the first
                    // load.
                    loadData(true);

                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            //点击外部不可取消
            datePickerDialog.setCanceledOnTouchOutside(false);
        }
        //禁用未来的时间
        if (serverTime > 0) {
            calendar.setTimeInMillis(serverTime);
            // The maximum date follows the latest serverTime each time the dialog opens, and is
            // left unset until a market-total response has supplied one.
            // The shared calendar is overwritten here after it supplied the initial date; the next
            // open sets it again from adapter.date.
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        datePickerDialog.show();

    }


    /**
     * 设置各个区域的点击事件等
     */
    public void setListeners() {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4901, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4901, new Class[0], Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            // Pull-to-refresh resets paging, then reloads with translucentFlag false, unlike the
            // initial load and a picked date.
            @Override
            public void onRefresh() {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4891, new Class[0], Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4891, new Class[0], Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                recyclerView.setPageNum(1);
                loadData(false);
            }
        });

        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            // Load-more requests the list's current page number without resetting it; loadItems
            // appends any page other than page 1.
            @Override
            public void onLoadMore() {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4892, new Class[0], Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4892, new Class[0], Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                loadItems(false);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            // Passes the event through unchanged; all the work happens in onScrolled.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 4893, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 4893, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                super.onScrollStateChanged(recyclerView, newState);
            }

            // Recomputes the title fade and the pinned-row visibility on every scroll step, from
            // where the first row sits in the window.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 4894, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 4894, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                super.onScrolled(recyclerView, dx, dy);

                // Default used when position 0 has no view holder, for example once the first row
                // has scrolled out of view: a fully opaque title.
                int titleAlpha = 255;
                //列表首项
                RecyclerView.ViewHolder itemHolder = recyclerView.findViewHolderForAdapterPosition(0);
                if (itemHolder != null) {
                    int[] itemXY = new int[2];
                    // Window coordinates give the row's top edge; adding its height gives the
                    // bottom edge that both tests below use.
                    itemHolder.itemView.getLocationInWindow(itemXY);
                    // Alpha grows as the first row's bottom edge rises: with height 400 and top at
                    // -200 the bottom is at 200, 200/400*255 = 127.5, and 255 - 127.5 is cast to
                    // 127. A top at 0 gives 0, a top at -400 gives 255, and a positive top gives a
                    // negative value that setTitleAlpha clamps to 0.
                    int itemHeight = itemHolder.itemView.getHeight();
                    //标题栏透明度
                    titleAlpha = (int) (255.0F - (float) (itemXY[1] + itemHeight) * 1.0F / (float) itemHeight * 255.0F);

                    //固定日期栏可视状态设置
                    if (adapter.headerView != null && (itemXY[1] + itemHeight) <= (adapter.headerView.getHeight() + titleLayout2.getHeight())) {
                        // Reached when the first row's bottom is at or above the adapter header's
                        // height plus the title's height; the pinned row then appears. Checking
                        // the current state first avoids setting the same visibility again.
                        if (hiddenTitleLayout.getVisibility() == View.INVISIBLE) {
                            hiddenTitleLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Also reached while the adapter has no header view, so the pinned row is
                        // hidden in that case too.
                        if (hiddenTitleLayout.getVisibility() == View.VISIBLE) {
                            hiddenTitleLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                }
                // Applied even when no holder was found, so a first row that has scrolled away
                // leaves the title opaque.
                setTitleAlpha(titleAlpha);
            }
        });
    }

    /**
     * 设置顶部标题栏透明度
     *
     * @param alpha 透明度，范围 0 - 255
     */
    private void setTitleAlpha(int alpha) {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 4902, new Class[]{Integer.TYPE}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 4902, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        if (alpha > 255) alpha = 255;
        if (alpha < 0) alpha = 0;

        // At this point alpha lies between 0 and 255. Anything above 255 becomes fully opaque
        // and negatives become 0, so the background fades with the scroll. For example, 127
        // from a half-scrolled first row stays 127.
        Drawable mDrawable = titleLayout2.getBackground();

        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views that share the same background resource; with no background, nothing fades.
        if (null != mDrawable) mDrawable.mutate().setAlpha(alpha);
    }


    /**
     * 向服务器请求最新数据，包括日期、以次记录等
     */
    public void loadData(boolean translucentFlag) {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(translucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4903, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(translucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4903, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        loadMarketTotal(translucentFlag);
    }

    /**
     * 加载最初数据
     */
    public void loadInitialData() {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4904, new Class[0], Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4904, new Class[0], Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        loadData(true);
    }

    /**
     * 当前选择的日期
     *
     * @return 返回日期
     */
    public String getSelectedDate() {
        // Valid only after initViews has created the adapter.
        return adapter.date;
    }

    /**
     * 加载融资融券走势数据
     */
    public void loadTrend(boolean translucentFlag) {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(translucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4905, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(translucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4905, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        if (trendTask != null && trendTask.getStatus() != AsyncTask.Status.FINISHED) {
            // A previous trend request that has not finished is cancelled before the field is
            // replaced.
            trendTask.cancelTask(true);
        }
        // The selected date is passed as it stands right now; a later change to adapter.date does
        // not affect this request.
        trendTask = new MarginTradeTrendTask(this, translucentFlag, getSelectedDate()) {
            public ChangeQuickRedirect changeQuickRedirect;

            // Returns without touching the adapter when the bean, its data or its trend list is
            // null, which leaves in place the empty trends set by the market-total step.
            @Override
            public void onExecSuccess(MarginTradeTrendBean marginTradeTrendBean) {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{marginTradeTrendBean}, this, changeQuickRedirect, false, 4895, new Class[]{MarginTradeTrendBean.class}, Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[]{marginTradeTrendBean}, this, changeQuickRedirect, false, 4895, new Class[]{MarginTradeTrendBean.class}, Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                if (marginTradeTrendBean == null || marginTradeTrendBean.data == null || marginTradeTrendBean.data.trends == null)
                    return;

                // Only the first usable trend response sets the date, from its ndate; after that
                // the user's pick or the existing date is kept. The requests already sent in this
                // round used the earlier date.
                if (!adapter.dateInitialized) {
                    adapter.date = NumberUtils.formatDate(marginTradeTrendBean.data.ndate);
                    adapter.dateInitialized = true;
                }

                adapter.setTrends(marginTradeTrendBean.data.trends);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onExecFault(String errorCode, String errorMsg) {
            }
        };
        // No loading callback is registered for this task, so it never drives the refresh spinner
        // or the list's loading state.
        trendTask.execTask();

    }

    /**
     * 请求服务器获取数据
     */
    public void loadMarketTotal(boolean translucentFlag) {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(translucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4906, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(translucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4906, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        if (marketTotalTask != null && marketTotalTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Same cancel-then-replace rule as for the trend task, so a reload supersedes a
            // market-total request that is still running.
            marketTotalTask.cancelTask(true);
        }

        marketTotalTask = new MarginTradeMarketTotalTask(this, translucentFlag, getSelectedDate()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(MarginTradeMarketTotalBean bean) {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4896, new Class[]{MarginTradeMarketTotalBean.class}, Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4896, new Class[]{MarginTradeMarketTotalBean.class}, Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                if (bean != null) {
                    // Server time is taken from any non-null response, even one without rows, so
                    // the picker limit and the isToday test follow the newest clock.
                    serverTime = bean.systime;
                }
                // Rows and trends are cleared before the new data is applied, so a null or empty
                // response shows an empty page instead of the previous date's data.
                adapter.refresh(new ArrayList<>());
                adapter.setTrends(new ArrayList<>());

                // A null bean, null data and an empty list all count as no market data, and in
                // those cases neither items nor trend are requested.
                if (bean == null || bean.data == null || bean.data.size() <= 0) {
                    adapter.hasMarketData = false;
                } else {
                    adapter.setMarketItems(bean.data);
                    adapter.hasMarketData = true;
                    // Items and trend are chained from here, so they are fetched only after market
                    // totals for the same date have arrived; both reuse this call's
                    // translucentFlag.
                    loadItems(translucentFlag);
                    loadTrend(translucentFlag);
                }

                // One refresh covers the clearing above and the new market rows; the item and
                // trend callbacks refresh the list again when they land.
                adapter.notifyDataSetChanged();
            }

            // A failed market-total request leaves serverTime and the adapter unchanged and starts
            // no follow-up requests.
            @Override
            public void onExecFault(String errorCode, String errorMsg) {
            }
        };
        // Registers the activity so onLoadingChanged hears this request's loading state.
        marketTotalTask.setCallback(this);
        marketTotalTask.execTask();

    }

    /**
     * 加载数据
     */
    public void loadItems(boolean translucentFlag) {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(translucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4907, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(translucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4907, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        if (itemTask != null && itemTask.getStatus() != AsyncTask.Status.FINISHED) {
            itemTask.cancelTask(true);
        }
        // The page number and the date are captured at the moment the request is built.
        itemTask = new MarginTradeItemTask(this, translucentFlag, recyclerView.getPageNum(), getSelectedDate()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(MarginTradeItemBean bean) {
                /*************************************************    Robust    *********************************************************/
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4887, new Class[]{MarginTradeItemBean.class}, Void.TYPE)) {
                    com.meituan.robust.PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4887, new Class[]{MarginTradeItemBean.class}, Void.TYPE);
                    return;
                }
                /*************************************************    Robust    *********************************************************/

                if (bean != null && bean.data != null) {
                    // Page 1 replaces the list (first load, refresh or a new date); any later page
                    // is appended.
                    if (recyclerView.getPageNum() == 1) {
                        adapter.refresh(bean.data);
                    } else {
                        adapter.appendToList(bean.data);
                    }
                    // Whether more pages exist is decided from this page's row count.
                    adapter.setHasMore(recyclerView.checkHasMore(bean.data.size()));
                } else {
                    // With no usable data, the list is cleared only on page 1; on later pages the
                    // rows already shown stay, and checkHasMore is given a count of zero.
                    if (recyclerView.getPageNum() == 1) {
                        adapter.refresh(new ArrayList<>());
                    }
                    adapter.setHasMore(recyclerView.checkHasMore(0));
                }

            }

            @Override
            public void onExecFault(String errorCode, String errorMsg) {
            }
        };
        // Only the item and market-total tasks report loading state to this activity.
        itemTask.setCallback(this);
        itemTask.execTask();

    }

    /**
     * Called by the market-total and item tasks when their loading state changes.
     */
    @Override
    public void onLoadingChanged(final boolean state) {
        /*************************************************    Robust    *********************************************************/
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4908, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4908, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        /*************************************************    Robust    *********************************************************/

        if (!state)
            refreshLayout.setRefreshing(state);
        // This method only ever switches the spinner off, never on, while the list's loading flag
        // follows both changes.
        recyclerView.setLoading(state);
    }

}
