/*
 * Shows a paged list for one selected date, filled by a background task into a recycler adapter,
 * with pull-to-refresh, load-more, a retry view and a date picker opened by tapping the title.
 * Every load goes through loadData, which cancels any unfinished task before it starts a new one
 * with the current dateText, so only the newest request stays live. dateText starts out null, and
 * nothing in this class assigns it or maxDateMillis. onCreate builds the views, then the
 * listeners, then loads the first page, because both later steps use the views.
 */
package com.selroza.stock.market.ui.activity;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.stock.market.adapter.BlockTradingAdapter;
import com.selroza.stock.market.task.BlockTradingTask;

import java.util.Calendar;

/**
 * Acts as the task callback, so spinner state follows the load, and as the reload listener for the
 * loading helper's retry view.
 */
public class BlockTradingActivity extends BaseActivity implements TaskCallback, LoadingHelper.ReloadListener {
    BlockTradingAdapter adapter;
    private BlockTradingTask loadTask;

    private MySwipeRefreshLayout swipeRefresh;
    CustomRecyclerView recyclerView;
    private TextView titleText;

    LoadingHelper loadingHelper;

    @Override
    public void reload(View v) {
        loadFirstPage();
    }

    /**
     * The two flags are only passed on, to the task and to attachLoadingHelper. Cancelling the old
     * task first keeps a slow earlier response from landing after a newer one.
     */
    private void loadData(boolean showLoadingHelper, boolean isLoadMore) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // The task is given the dateText reference held at this moment, so a later change to
        // dateText affects only the next load.
        loadTask  = new BlockTradingLoadTask(BlockTradingActivity.this, BlockTradingActivity.this, showLoadingHelper, dateText, isLoadMore);
        loadTask.attachLoadingHelper(loadingHelper, isLoadMore);
        loadTask.setCallback(this);
        loadTask.execute();
    }

    /**
     * String concatenation turns a null date into the literal text "null" in front of the suffix.
     */
    private void setTitleText(String date) {
        titleText.setText(date + "大宗交易");
    }

    private void initViews() {

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new BlockTradingBackListener(BlockTradingActivity.this)));
        // Inflating with a null parent means the root's XML layout params take effect only when
        // addTitleMiddle attaches the view.
        View v = getLayoutInflater().inflate(R.layout.title_match_drable_arrow_down, null);
        titleText = (TextView) v.findViewById(R.id.title_middle_wrap_com);
        titleText.setText("大宗交易");
        addTitleMiddle(v);
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_self_search_normal,
                new BlockTradingSearchListener(BlockTradingActivity.this)));

        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.srl_block_trading_refresh);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light);

        recyclerView = (CustomRecyclerView) findViewById(R.id.rv_block_trading_list);
        recyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager layoutManager = new LinearRecyclerLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BlockTradingAdapter(this);
        recyclerView.setAdapter(adapter);

        // The helper wraps the main container, and its retry action comes back through reload(),
        // which always restarts at the first page.
        loadingHelper = new LoadingHelper(this, findViewById(R.id.ll_main));
        loadingHelper.setReloadListener(this);

        titleText.setOnClickListener(new BlockTradingTitleListener(BlockTradingActivity.this));
    }

    private void initListeners(){
        swipeRefresh.setOnRefreshListener(new BlockTradingRefreshListener(BlockTradingActivity.this));
        recyclerView.setOnLoadMoreListener(new BlockTradingLoadMoreListener(BlockTradingActivity.this));
    }

    String dateText;

    private void loadFirstPage(){
        loadData(true, false);
    }

    private DatePickerDialog datePicker;

    Calendar calendar;
    long maxDateMillis;

    /**
     * The dialog is built once and reused; its starting year, month and day are read from the
     * calendar only when it is created, so later calls show the existing dialog.
     */
    final void showDatePicker() {
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // dateText must be in "yyyy-MM-dd" form, or empty before the first list, which keeps today.
        // The calendar is reused, so it is reset here on every call, since the line below may have
        // moved it to the max date.
        if (!TextUtils.isEmpty(dateText)) {
            calendar.setTime(FormatUtils.parseDate(dateText, "yyyy-MM-dd"));
        }
        if (datePicker == null) {
            datePicker = new DatePickerDialog(this, new BlockTradingDatePickerListener(BlockTradingActivity.this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePicker.setCanceledOnTouchOutside(false);
            // Once the dialog has its start date, the same calendar is borrowed to turn
            // maxDateMillis into the picker's upper limit.
            calendar.setTimeInMillis(maxDateMillis);
            datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        datePicker.show();
    }

    /**
     * Only the end of a load is handled here: the swipe spinner is stopped whichever path started
     * the load, and the refresh gesture itself shows the spinner.
     */
    @Override
    public void onLoadingStateChanged(boolean loading) {
        if (!loading) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_trading);
        pageName = "大宗交易列表";
        initViews();
        initListeners();
        loadFirstPage();

    }
}
