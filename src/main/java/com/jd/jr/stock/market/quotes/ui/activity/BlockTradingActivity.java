/*
 * Shows a paged list of block trades for one trade date, with a title that also opens a date
 * picker. Every load goes through requestData, which cancels an unfinished task, goes back to page
 * 1 unless it is loading more, and then either replaces or appends the adapter's rows. The fields
 * tradeDate and serverTime link the list and the picker. The picker opens on tradeDate, and a
 * picked future date is replaced by the server time. A refresh that returns rows takes its date
 * from the first row. Pull-to-refresh, load-more and the picker all use the same request path, and
 * the swipe spinner stops whenever a task stops executing.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.adapter.BlockTradingListAdapter;
import com.jd.jr.stock.market.quotes.task.BlockTradingTask;
import com.selroza.stock.market.bean.BlockTradingListBean;

import java.util.Calendar;

/**
 * @Description 大宗交易页面
 */
@Route(path = "/jdRouterGroupMarket/godzjy")
public class BlockTradingActivity extends BaseActivity implements HttpTask2.ExecStateListener {

    private CustomRecyclerView recyclerView;
    private BlockTradingListAdapter adapter;
    /**
     * Holds only the latest request; requestData cancels it if it is unfinished before replacing
     * it.
     */
    private BlockTradingTask task;
    private MySwipeRefreshLayout refreshLayout;
    private DatePickerDialog datePicker;

    private TextView titleView;

    /**
     * Created lazily on the first picker opening and reused after that.
     */
    private Calendar calendar;
    /**
     * Stays empty until a refresh returns rows or the user picks a date, and it is sent with every
     * request, load-more included. serverTime below is filled from each response that is not null.
     */
    private String tradeDate;
    //服务器时间
    private long serverTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_trading);
        skipArgs = "大宗交易列表";
        // initViews must run first, because initListeners attaches to refreshLayout and
        // recyclerView, and loadData's callbacks use the adapter.
        initViews();
        initListeners();
        loadData();
    }

    private void initViews() {
        // The local view shadows the field. The field keeps only the inner TextView, while the
        // click listener set further down goes on the whole inflated title.
        View titleView = getLayoutInflater().inflate(R.layout.title_match_drable_arrow_down, null);
        this.titleView = (TextView) titleView.findViewById(R.id.title_middle_wrap_com);
        this.titleView.setText("大宗交易");
        addTitleMiddle(titleView);
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                //跳转搜索
                Navigator.getInstance().forwardNavigation(BlockTradingActivity.this, 0, "6");
            }
        }));

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_block_trading_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        //控件初始化
        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_block_trading_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BlockTradingListAdapter(this);
        recyclerView.setAdapter(adapter);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击日期
                showDatePicker();
            }
        });
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reload asks for page 1 without a toast.
                requestData(false, false);
            }
        });

        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the recycler view's current page number and tradeDate, and
                // appends the rows it gets.
                requestData(false, true);
            }
        });
    }

    private void loadData() {
        // Only the first load passes isToast as true.
        requestData(true, false);
    }


    private void requestData(boolean isToast, final boolean isLoadMore) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }

        // A refresh starts again at page 1; load more asks for the next page of the same tradeDate.
        if (!isLoadMore) {
            recyclerView.setPageNum(1);
        }
        // tradeDate, page size and page number are read now, when the task is built, so a later
        // date pick does not change a request that is already in flight.
        task = new BlockTradingTask(this, isToast, tradeDate, recyclerView.getPageSize(), recyclerView.getPageNum()) {
            @Override
            protected void onExecSuccess(Object result) {
                BlockTradingListBean resultBean = (BlockTradingListBean) result;
                if (resultBean != null) {
                    // serverTime is updated even when data is null, so the future-date fallback in
                    // the picker uses the latest response's time.
                    serverTime = resultBean.systime;
                }
                if (resultBean != null && resultBean.data != null) {
                    //加载更多
                    if (isLoadMore) {
                        adapter.appendToList(resultBean.data);
                    } else {
                        if (resultBean.data.size() > 0) {
                            // Only a refresh takes its date from the response. When tradeDate is
                            // empty, the server's first row therefore sets the current date and
                            // the title.
                            tradeDate = resultBean.data.get(0).tDate;
                            setTitleDate(tradeDate);
                        }
                        adapter.refresh(resultBean.data);
                    }
                    // The row count of this response decides whether more pages are offered. A
                    // page with fewer rows than the page size may end paging, depending on
                    // updateHasMore.
                    adapter.setHasMore(recyclerView.updateHasMore(resultBean.data.size()));
                } else {
                    if (!isLoadMore) {
                        // When data is null, a refresh clears the list, but load-more leaves the
                        // rows already shown.
                        adapter.refresh(null);
                    }
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                }

            }

            @Override
            protected void onExecFault(String signal) {
                super.onExecFault(signal);

                // On a fault, only a refresh switches to the empty state, and load-more keeps its
                // rows.
                if (!isLoadMore) {
                    adapter.notifyEmpty();
                }

            }
        };
        task.setOnTaskExecStateListener(this);
        task.exec();
    }

    /**
     * 请求数据执行事件监听
     *
     * @param isExecuting true-正在执行，false-停止执行
     */
    @Override
    public void onExecStateChanged(boolean isExecuting) {

        if (!isExecuting) {
            // This runs after both success and fault, so the pull-down spinner never stays on
            // after a task ends.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 显示datePicker
     */
    private void showDatePicker() {
        // Keeps a single dialog on screen when the title is tapped again.
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // The dialog opens on the date shown in the title; before any list has come, on today.
        if (!TextUtils.isEmpty(tradeDate)) {
            // tradeDate uses the "yyyy-MM-dd" format, the same one onDateSet writes back.
            calendar.setTime(NumberUtils.parseDate(tradeDate, "yyyy-MM-dd"));
        }
        datePicker = new DatePickerDialog(BlockTradingActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePickerView, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, like Calendar's, so they pass through
                        // unchanged. Only year, month and day are set, and the time of day stays
                        // as the server time set below.
                        calendar.set(year, month, dayOfMonth);
                        //判断是不是未来的时间
                        if (!isNotFuture(calendar)) {
                            // For example, picking a day after today replaces the whole date with
                            // serverTime's date.
                            calendar.setTimeInMillis(serverTime);
                        }

                        tradeDate = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
                        setTitleDate(tradeDate);
                        // A new date always starts again at page 1, with a toast.
                        requestData(true, false);
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePicker.setCanceledOnTouchOutside(false);

        // The dialog has already read its starting date above, so calendar is reset to serverTime
        // here. onDateSet then overwrites only the day fields.
        calendar.setTimeInMillis(serverTime);

        datePicker.show();
    }

    private void setTitleDate(String date) {
        titleView.setText(date + "大宗交易");
    }

    /**
     * 判断不是未来的时间
     *
     * @param c 要判断的Calendar
     * @return false——未来
     */
    private boolean isNotFuture(Calendar c) {
        Calendar n = Calendar.getInstance();
        n.add(Calendar.DATE, 0);
        // The comparison is by day only, so any time today counts as not future. Adding 0 days
        // leaves n at the current moment.
        return compareDate(c, n) <= 0;
    }

    /**
     * 根据两个Calendar比较了天
     *
     * @param date1 第一天
     * @param date2 第二天
     * @return 相对时间量
     * <p>-1——前一天在后一天的前面</p>
     * <p> 0——同一天</p>
     * <p> 1——前一天在后一天的后面</p>
     */
    private int compareDate(Calendar date1, Calendar date2) {
        // Time of day is ignored. For example, with years equal, month1 as 3 and month2 as 5, no
        // branch returning 1 or 0 matches, so the method returns -1.
        int y1 = date1.get(Calendar.YEAR);
        int m1 = date1.get(Calendar.MONTH);
        int d1 = date1.get(Calendar.DAY_OF_MONTH);
        int y2 = date2.get(Calendar.YEAR);
        int m2 = date2.get(Calendar.MONTH);
        int d2 = date2.get(Calendar.DAY_OF_MONTH);

        if (y1 > y2) {
            return 1;
        } else if ((y1 == y2) && (m1 > m2)) {
            return 1;
        } else if ((y1 == y2) && (m1 == m2) && (d1 > d2)) {
            return 1;
        } else if ((y1 == y2) && (m1 == m2) && (d1 == d2)) {
            return 0;
        } else {
            return -1;
        }
    }

}
