/*
 * Shows a paged list of subscription records for the current brokerage account over a date range
 * the user picks. onCreate reads the account and closes the screen if its code or account is
 * missing. initViews then builds the list, the title and the date pickers, and sets a default
 * seven-day range ending yesterday, after which loadData sends the first request. Pull-to-refresh,
 * a date change and a relogin all reset the page to 1 and call loadData in replace mode, while
 * reaching the end of the list calls it in append mode. The pickers write startDate, endDate and
 * their millisecond twins, and each request and range check reads them.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.AccountMaskUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.subscribe.adapter.SubscribeListAdapter;
import com.selroza.trade.subscribe.task.GetSubscribeListTask;
import com.selroza.trade.subscribe.bean.GetSubscribeListBean;
import com.selroza.trade.subscribe.bean.InquireSubscribeItemBean;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.bean.TradeBrokerageData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 交易查询二级页面
 */
public class TransactionHistorySubscribeActivity extends TradeBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HttpCallbacks.Callback, CustomRecyclerView.OnLoadMoreListener {

    /**
     * Filled in onCreate from the brokerage data and sent with every request; the activity
     * finishes before any request if this or stockCode is empty.
     */
    private String accountCode;
    private String stockCode;
    /**
     * These yyyy-MM-dd strings are sent as the query range and kept in step with startTimeMillis
     * and endTimeMillis, which isDateInRange uses for its comparisons.
     */
    private String startDate;
    private String endDate;

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private SubscribeListAdapter adapter;
    /**
     * Backs the adapter on a full reload; each non-empty replace-mode response swaps its whole
     * contents.
     */
    private List<InquireSubscribeItemBean> recordList = new ArrayList<>();
    private RefreshHelper refreshHelper;

    private TextView startDateView;
    private TextView endDateView;

    /**
     * 登录超时处理
     */
    private TradeTimeoutDelegate timeoutDelegate;
    /**
     * Runs after a relogin triggered by the session error in onExecFault, and restarts from page 1
     * with the loading indicator, as on first open.
     */
    private TradeTimeoutDelegate.OnLoginListener loginListener = new TradeTimeoutDelegate.OnLoginListener() {
        @Override
        public void onLogin() {
            recyclerView.setPageNum(1);
            loadData(true, false);
        }
    };
    /**
     * Holds the last request started; loadData calls cancelTask on it when its status is not
     * FINISHED, before replacing it.
     */
    private GetSubscribeListTask subscribeTask;
    private String stockName;

    private DatePickerDialog datePickerDialog;
    /**
     * Shared by initViews and every picker; showDatePicker reloads it from the tapped label before
     * opening the dialog.
     */
    private Calendar selectedCalendar;
    private long startTimeMillis;
    private long endTimeMillis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history_subscribe);
        pageName = "历史申购";

        // Without brokerage data, or with an empty code or account, the screen closes and no views
        // are built and no data is loaded.
        TradeBrokerageData accountInfo = TradeAccountHelper.getBrokerageData(this);
        if (accountInfo != null) {
            stockCode = accountInfo.code;
            stockName = accountInfo.name;
            accountCode = accountInfo.account;
            if (StringUtils.isEmpty(stockCode) || StringUtils.isEmpty(accountCode)) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        // initViews must run first, because loadData reads recyclerView, adapter, refreshHelper
        // and the date fields that it sets.
        initViews();
        loadData(true, false);
    }

    private void initViews() {
        initTitleBar();
        timeoutDelegate = new TradeTimeoutDelegate();
        timeoutDelegate.setActivity(this);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_transaction_history_subscribe_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (CustomRecyclerView) findViewById(R.id.rlv_transaction_history_subscribe_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(this);
        adapter = new SubscribeListAdapter(this, false);
        adapter.setOnItemClickListener(new SubscribeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InquireSubscribeItemBean itemBean) {
                // Opens the detail screen for the tapped record and passes the currently selected
                // date range with it.
                SubscribeAllocationCodeDetailActivity.start(TransactionHistorySubscribeActivity.this,itemBean,startDate,endDate,0);
            }
        });
        recyclerView.setAdapter(adapter);

        // The date picker bar is inflated on its own and inserted at child index 1 of the main
        // layout.
        View pickerParentLayout = getLayoutInflater().inflate(R.layout.trans_inquiry_date_picker, null);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_transaction_history_subscribe);
        LinearLayout startTimeLayout = (LinearLayout) pickerParentLayout.findViewById(R.id.ll_trans_inquiry_picker_start);
        LinearLayout endTimeLayout = (LinearLayout) pickerParentLayout.findViewById(R.id.ll_trans_inquiry_picker_end);
        startDateView = (TextView) pickerParentLayout.findViewById(R.id.tv_trans_inquiry_picker_start_time);
        endDateView = (TextView) pickerParentLayout.findViewById(R.id.tv_trans_inquiry_picker_end_time);
        mainLayout.addView(pickerParentLayout, 1);
        // Default range: the end is yesterday and the start is six days before that. For example,
        // on the 20th the end becomes the 19th and the start the 13th, which is seven days counted
        // inclusively.
        selectedCalendar = Calendar.getInstance();
        selectedCalendar.add(Calendar.DATE, -1);
        endTimeMillis = selectedCalendar.getTimeInMillis();
        endDate = NumberUtils.formatDate(selectedCalendar.getTime(), "yyyy-MM-dd");
        endDateView.setText(endDate);
        selectedCalendar.add(Calendar.DATE, -6);
        startTimeMillis = selectedCalendar.getTimeInMillis();
        startDate = NumberUtils.formatDate(selectedCalendar.getTime(), "yyyy-MM-dd");
        startDateView.setText(startDate);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        // Created after the views; loadData hands it to each task as the empty view and uses it to
        // show the empty-state message.
        refreshHelper = new RefreshHelper(this, refreshLayout);
    }

    @SuppressLint("SetTextI18n")
    private void initTitleBar() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));
        View middleView = View.inflate(this, R.layout.stock_detail_title, null);
        TextView stockName_Code = (TextView) middleView.findViewById(R.id.tv_stock_detail_title_main);
        stockName_Code.setText("历史申购");
        TextView account = (TextView) middleView.findViewById(R.id.tv_stock_detail_title_sub);
        // The subtitle is the stock name followed directly by the masked account number.
        account.setText(stockName + AccountMaskUtils.maskAccount(accountCode));
        addTitleMiddle(middleView);
        setTitleLineHidden(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_trans_inquiry_picker_start) {
            showDatePicker(true, startDateView);
        } else if (id == R.id.ll_trans_inquiry_picker_end) {
            showDatePicker(false, endDateView);
        }
    }

    private void showDatePicker(final boolean isStartDate, final TextView textView) {

        // Only one picker dialog exists at a time, because an open one is dismissed before a new
        // one is made.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        if (selectedCalendar == null) {
            selectedCalendar = Calendar.getInstance();
        }
        // The dialog opens on the date currently shown in the tapped label, parsed back from its
        // yyyy-MM-dd text.
        selectedCalendar.setTime(NumberUtils.parseDate(textView.getText().toString(), "yyyy-MM-dd"));
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // selectedCalendar changes even when the date is then rejected. The next picker
                // call resets it from its label, so a rejected pick leaves the stored range and
                // labels unchanged.
                selectedCalendar.set(year, month, dayOfMonth);
                if (isDateInRange(isStartDate, selectedCalendar)) {
                    if (isStartDate) {
                        startTimeMillis = selectedCalendar.getTimeInMillis();
                        startDate = NumberUtils.formatDate(selectedCalendar.getTime(), "yyyy-MM-dd");
                    } else {
                        endTimeMillis = selectedCalendar.getTimeInMillis();
                        endDate = NumberUtils.formatDate(selectedCalendar.getTime(), "yyyy-MM-dd");
                    }
                    textView.setText(NumberUtils.formatDate(selectedCalendar.getTime(), "yyyy-MM-dd"));
                    // A new range restarts paging from the first page and replaces the list, with
                    // the loading indicator shown.
                    recyclerView.setPageNum(1);
                    loadData(true, false);
                }
            }
        }, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.get(Calendar.DATE));
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.show();
    }

    /**
     * A start date passes when it is no later than yesterday and no later than the current end. An
     * end date passes when it is no later than yesterday and no earlier than the current start.
     * Example with today the 20th and a range of 13th–19th: a start of the 19th passes, a start of
     * the 20th fails, and an end of the 12th fails.
     */
    private boolean isDateInRange(boolean isStart, Calendar date) {
        boolean result = false;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTimeMillis);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTimeMillis);
        if (isStart) {
            if (compareDate(date, yesterday) <= 0 && compareDate(date, endCalendar) <= 0) {
                result = true;
            }
        } else {
            if (compareDate(date, yesterday) <= 0 && compareDate(date, startCalendar) >= 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Compares only year, month and day, ignoring the time of day, and returns 1, 0 or -1 when
     * date1 is later, equal or earlier. Calendars built from millisecond values taken at different
     * times of the same day therefore compare equal.
     */
    private int compareDate(Calendar date1, Calendar date2) {
        int result;
        int year1 = date1.get(Calendar.YEAR);
        int month1 = date1.get(Calendar.MONTH);
        int date1Value = date1.get(Calendar.DATE);
        int year2 = date2.get(Calendar.YEAR);
        int month2 = date2.get(Calendar.MONTH);
        int date2Value = date2.get(Calendar.DATE);
        if (year1 > year2 || (year1 == year2 && month1 > month2) || (year1 == year2 && month1 == month2 && date1Value > date2Value)) {
            // date1比date2晚
            result = 1;
        } else if (year1 == year2 && month1 == month2 && date1Value == date2Value) {
            // 两个日期相等
            result = 0;
        } else {
            // date1比date2早
            result = -1;
        }
        return result;
    }

    /**
     * @des 查询历史交易订单列表
     */
    private void loadData(boolean isShowIndicator, final boolean isLoadMore) {
        if (subscribeTask != null && subscribeTask.getStatus() != AsyncTask.Status.FINISHED) {
            subscribeTask.cancelTask(true);
        }
        // The page number comes from the list. Pull-to-refresh, a date change and a new login
        // reset it to 1 before loading.
        subscribeTask = new GetSubscribeListTask(this, isShowIndicator, stockCode, recyclerView.getPageNum(), startDate, endDate,accountCode) {
            @Override
            public void onExecSuccess(GetSubscribeListBean response) {
                // A missing response, data or page counts as no records: append mode rechecks
                // hasMore with a count of 0, and replace mode shows the empty message.
                if (response != null && response.data != null && response.data.page != null) {
                    List<InquireSubscribeItemBean> subscribes = response.data.page.getDatas();
                    if (subscribes != null) {
                        if (recordList == null) {
                            recordList = new ArrayList<>();
                        }
                        // Append mode adds the page to the adapter directly. Replace mode swaps
                        // the recordList contents and refreshes the adapter, or shows the empty
                        // message when the page is empty.
                        if (isLoadMore) {
                            adapter.appendToList(subscribes);
                        } else if (subscribes.size() > 0) {
                            recordList.clear();
                            recordList.addAll(subscribes);
                            adapter.refresh(recordList);
                        } else {
                            refreshHelper.showEmptyView("该时间段内无历史申购记录");
                        }
                        // Whether more pages exist is decided by the list from how many records
                        // this page returned, in both modes.
                        adapter.setHasMore(recyclerView.checkHasMore(subscribes.size()));
                    } else {
                        if (isLoadMore) {
                            adapter.setHasMore(recyclerView.checkHasMore(0));
                        } else {
                            refreshHelper.showEmptyView("该时间段内无历史申购记录");
                        }
                    }
                } else {
                    if (isLoadMore) {
                        adapter.setHasMore(recyclerView.checkHasMore(0));
                    } else {
                        refreshHelper.showEmptyView("该时间段内无历史申购记录");
                    }
                }
            }

            @Override
            public void onExecFault(String errCode, String errMsg) {
                if ("10001".equals(errCode)) {
                    // 10001 需要重新登录
                    timeoutDelegate.attach(TransactionHistorySubscribeActivity.this, loginListener);
                } else {
                    super.onExecFault(errCode, errMsg);
                }

            }
        };
        subscribeTask.exec();
        subscribeTask.setEmptyView(refreshHelper);
        subscribeTask.setCallback(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 in replace mode without the separate loading indicator.
        recyclerView.setPageNum(1);
        loadData(false, false);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The spinner is stopped when the request ends.
        if (!isLoading) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // The page number is not reset here, so the request uses whatever page the list currently
        // reports and appends the result.
        loadData(false, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timeoutDelegate is still null if onCreate returned early, before initViews ran.
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }
    }

}
