/*
 * Shows margin trading data for a chosen date: a market summary, a trend chart and a paged item
 * list, all held by one adapter. Loading is chained: loadData runs the market-total task, whose
 * result records the server time, clears the adapter and, only when summary rows exist, starts the
 * item and trend tasks for the same date. The selected date lives in adapter.date; the first trend
 * response sets it, and the date picker, capped at the server day, changes it. Scrolling fades in
 * the title background and shows a pinned header once the top row scrolls up under it.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.TitleBar;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.MarginTradeAdapter;
import com.jd.jr.stock.market.quotes.task.MarginTradeItemTask;
import com.jd.jr.stock.market.quotes.task.MarginTradeMarketTask;
import com.jd.jr.stock.market.quotes.task.MarginTradeTrendTask;
import com.selroza.stock.market.bean.MarginTradeItemBean;
import com.selroza.stock.market.bean.MarginTradeMarketTotalBean;
import com.selroza.stock.market.bean.MarginTradeTrendBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 融资融券
 */
@Route(path = "/jdRouterGroupMarket/gorzrq")
public class MarginTradingActivity extends BaseActivity implements HttpTask2.ExecStateListener {
    private TitleBar titleBar5;
    /**
     * titleLayout2 is the title bar whose background alpha follows scrolling; hiddenTitleLayout is
     * a header the scroll listener switches between visible and invisible.
     */
    private LinearLayout titleLayout2, hiddenTitleLayout;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private ObserverHScrollView scrollView;

    private MarginTradeAdapter adapter;
    private MarginTradeMarketTask marketTotalTask;
    private MarginTradeItemTask itemTask;
    private MarginTradeTrendTask trendTask;
    private View.OnClickListener dateClickListener;

    /**
     * Server time from the last market-total response; while it is 0 the picker gets no max date.
     */
    private long serverTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_trading);
        skipArgs = "融资融券";
        initViews();
        setListeners();
        loadInitialData();
    }

    /**
     * 初始化视图
     */
    public void initViews(){
        hiddenTitleLayout = (LinearLayout) findViewById(R.id.ll_margin_trade_hidden_title);
        scrollView = (ObserverHScrollView) findViewById(R.id.ohv_margin_trade_event_item);
        titleBar5 = (TitleBar) findViewById(R.id.tb_common_title_bar);
        titleBar5.setHideLine(true);
        titleLayout2 = (LinearLayout) findViewById(R.id.titleLayout);
        // The layout itself stays opaque and only its background drawable fades, starting fully
        // transparent until the list scrolls.
        titleLayout2.setAlpha(1.0f);
        setTitleAlpha(0);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.margin_trade_refresh_layout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.margin_trade_custom_recycler_view);
        // Item pages use a size of 20; loadItems sends the list's current page number, and each
        // page's item count goes to updateHasMore.
        recyclerView.setPageSize(20);
        recyclerView.setHasFixedSize(true);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.margin_trading_mtitle), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转搜索页面
                Navigator.getInstance().forwardNavigation(MarginTradingActivity.this, 0, "7");
            }
        }));
        // Passed to the adapter so its rows can open the date picker.
        dateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        };
        adapter = new MarginTradeAdapter(this, dateClickListener);
        recyclerView.setAdapter(adapter);

        // Needs the adapter created just above, since its scroll listener is registered here.
        scrollView.setScrollListener(adapter.scrollListener);
    }

    /**
     * 选择日期
     */
    public void showDatePicker() {
        // Dismisses a dialog already on screen so the same instance can be shown again below.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        // Loads the adapter's current date into the shared calendar; a dialog created just below
        // takes its initial year, month and day from it.
        calendar.setTime(NumberUtils.parseDate(adapter.date, "yyyy-MM-dd"));

        // The dialog is built once and reused, and its listener writes into the same calendar this
        // method uses.
        if(datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The picker's month is zero-based, as Calendar.set expects, so it is stored
                    // without adjustment.
                    calendar.set(year, month, dayOfMonth);
                    adapter.date = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
                    adapter.notifyDataSetChanged();
                    // A new date restarts item paging at page 1 before loadData reloads the whole
                    // chain.
                    recyclerView.setPageNum(1);

                    // isToday is true only when the picked day equals the server's day formatted
                    // the same way.
                    if(NumberUtils.formatDate(serverTime, "yyyy-MM-dd").equals(adapter.date)) {
                        adapter.isToday = true;
                    } else {
                        adapter.isToday = false;
                    }

                    loadData(true);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.setCanceledOnTouchOutside(false);
        }

        // Caps selection at the server date once a market-total response has supplied it.
        if (serverTime > 0) {
            // This overwrites the calendar with the server time after a new dialog has read its
            // initial date from it; swapping these steps would open that dialog on the server day
            // instead of the selected one.
            calendar.setTimeInMillis(serverTime);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }

        datePickerDialog.show();
    }

    public void setListeners(){
        //刷新监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging and reloads the whole chain without the loading dialog;
                // the spinner stops through onExecStateChanged.
                recyclerView.setPageNum(1);
                loadData(false);
            }
        });

        //列表加载更多监听
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more fetches only the next item page for the current date and leaves the
                // summary and trend as they are.
                loadItems(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int alpha = 255;
                // The row at adapter position 0 drives the fade; when it is not bound, alpha stays
                // 255 and the title stays opaque.
                RecyclerView.ViewHolder firstHolder = recyclerView.findViewHolderForAdapterPosition(0);
                if(firstHolder != null) {
                    int[] location = new int[2];
                    firstHolder.itemView.getLocationInWindow(location);
                    int firstHeight = firstHolder.itemView.getHeight();
                    // Alpha rises as the first row scrolls up: with height 400, top at 0 gives 255
                    // - 400/400*255 = 0, scrolled up 200 (location -200) gives 255 - 0.5*255 =
                    // 127, and scrolled up 400 gives 255. A row whose top is still below the
                    // window top gives a negative value, which setTitleAlpha clamps to 0.
                    alpha = (int) (255 - 1.0f * (firstHeight + location[1]) / firstHeight * 255);

                    // firstHeight + location[1] is the bottom edge of the first row in the window;
                    // when it is at or above the trend view height plus the title height, the
                    // hidden header is shown, otherwise hidden. A header that is GONE is never
                    // changed here.
                    if(adapter.trendView != null && firstHeight + location[1] <= adapter.trendView.getHeight() + titleLayout2.getHeight()) {
                        if(hiddenTitleLayout.getVisibility() == View.INVISIBLE) {
                            hiddenTitleLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if(hiddenTitleLayout.getVisibility() == View.VISIBLE) {
                            hiddenTitleLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                setTitleAlpha(alpha);
            }
        });
    }

    /**
     * 设置标题透明度
     * @param alpha
     */
    private void setTitleAlpha(int alpha) {
        // Anything above 255 becomes fully opaque and a negative value 0, so the title fades in
        // with the scroll.
        if(alpha > 255) {
            alpha = 255;
        }

        if(alpha < 0) {
            alpha = 0;
        }

        Drawable drawable = titleLayout2.getBackground();
        if(drawable != null) {
            // mutate gives this view its own drawable state, so the alpha change does not reach
            // other views sharing the same background resource.
            drawable.mutate().setAlpha(alpha);
        }
    }

    /**
     * 页面子任务数据加载
     * @param showLoading
     */
    public void loadData(boolean showLoading) {
        // Every full reload starts from the market total, since items and trend are requested only
        // from its success handler.
        loadMarketTotal(showLoading);
    }

    public void loadInitialData() {
        loadData(true);
    }

    public String getSelectedDate() {
        // Each of the three tasks reads the date from the adapter when it is created.
        return adapter.date;
    }

    /**
     * 走势数据加载
     * @param showLoading
     */
    public void loadTrend(boolean showLoading) {
        if (trendTask != null && trendTask.getStatus() != AsyncTask.Status.FINISHED) {
            trendTask.execCancel(true);
        }

        // This task does not register the exec-state listener, so it never affects the refresh
        // spinner or the footer.
        trendTask = new MarginTradeTrendTask(this, showLoading, getSelectedDate()) {
            @Override
            protected void onExecSuccess(Object result) {
                handleTrend((MarginTradeTrendBean) result);
            }

            // Failures are ignored here, and the adapter keeps the empty trend that
            // handleMarketTotal set.
            @Override
            protected void onExecFault(String errorMsg, String errorCode) {
            }

            protected void handleTrend(MarginTradeTrendBean trendBean) {
                if(trendBean != null && trendBean.data != null && trendBean.data.trends != null) {

                    // Only the first trend response with data sets adapter.date from ndate; later
                    // ones keep the date the user picked.
                    if(!adapter.dateInitialized) {
                        adapter.date = NumberUtils.formatDate(trendBean.data.ndate);
                        adapter.dateInitialized = true;
                    }

                    adapter.setTrendData(trendBean.data.trends);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        trendTask.exec();
    }

    /**
     * 市场融资融券总数据加载
     * @param showLoading
     */
    public void loadMarketTotal(final boolean showLoading) {
        if (marketTotalTask != null && marketTotalTask.getStatus() != AsyncTask.Status.FINISHED) {
            marketTotalTask.execCancel(true);
        }

        marketTotalTask = new MarginTradeMarketTask(this, showLoading, getSelectedDate()) {
            @Override
            protected void onExecSuccess(Object result) {
                handleMarketTotal((MarginTradeMarketTotalBean) result);
            }

            @Override
            protected void onExecFault(String errorMsg, String errorCode) {
            }

            protected void handleMarketTotal(MarginTradeMarketTotalBean marketBean) {
                if(marketBean != null) {
                    // Recorded even when the response has no rows, so the picker cap and isToday
                    // use the latest server time.
                    serverTime = marketBean.systime;
                }

                // List and trend are cleared before the data check, so an empty response leaves an
                // empty screen instead of the previous date's rows.
                adapter.refresh(new ArrayList<>());
                adapter.setTrendData(new ArrayList<>());

                // Items and trend are requested only when the summary has rows, both with the
                // caller's showLoading; otherwise hasMarketData is false and nothing more loads.
                if(marketBean != null && marketBean.data != null && marketBean.data.size() > 0) {
                    adapter.setMarketData(marketBean.data);
                    adapter.hasMarketData = true;
                    loadItems(showLoading);
                    loadTrend(showLoading);
                } else {
                    adapter.hasMarketData = false;
                }

                adapter.notifyDataSetChanged();
            }
        };

        // The market task and the item task both report loading state, so onExecStateChanged hears
        // from both.
        marketTotalTask.setOnTaskExecStateListener(this);
        marketTotalTask.exec();
    }

    /**
     * 融资融券列表数据加载
     * @param showLoading
     */
    public void loadItems(boolean showLoading) {
        if (itemTask != null && itemTask.getStatus() != AsyncTask.Status.FINISHED) {
            itemTask.execCancel(true);
        }

        // Uses the list's current page number; refresh and date changes set it to 1 first, so such
        // a request starts a new list.
        itemTask = new MarginTradeItemTask(this, showLoading, recyclerView.getPageNum(), getSelectedDate()) {
            @Override
            protected void onExecSuccess(Object result) {
                handleItems((MarginTradeItemBean) result);
            }

            @Override
            protected void onExecFault(String errorMsg, String errorCode) {
            }

            protected void handleItems(MarginTradeItemBean itemBean) {
                if(itemBean != null && itemBean.data != null) {
                    // Page 1 replaces the rows and later pages append; the returned count goes to
                    // updateHasMore to decide whether load-more continues.
                    if (recyclerView.getPageNum() == 1) {
                        adapter.refresh(itemBean.data);
                    } else {
                        adapter.appendToList(itemBean.data);
                    }

                    adapter.setHasMore(recyclerView.updateHasMore(itemBean.data.size()));
                } else {
                    // A missing response clears rows only on page 1; on later pages the loaded
                    // rows stay and load-more is turned off.
                    if (recyclerView.getPageNum() == 1) {
                        adapter.refresh(new ArrayList<>());
                    }

                    adapter.setHasMore(recyclerView.updateHasMore(0));
                }
            }
        };

        itemTask.setOnTaskExecStateListener(this);
        itemTask.exec();
    }

    @Override
    public void onExecStateChanged(boolean isLoading) {
        //刷新完成
        if (!isLoading) {
            // Called by both registered tasks, so the spinner is stopped each time either one
            // reports it is no longer loading.
            refreshLayout.setRefreshing(false);
        }
        //更新底部
        recyclerView.setLoading(isLoading);
    }
}
