/*
 * Shows a list for the date held in adapter.date, using three task slots: a detail load, a list
 * load and a paged load stored in sortTask. Each load method cancels the unfinished task in its
 * own slot before starting a new one, and every task reads its date through getSelectedDate, so
 * the adapter built in initViews must exist before any load. onCreate runs initViews, then
 * initListeners, then refresh(), which goes through refreshList to loadList(true). The date picker
 * also parses adapter.date, and nothing in this class assigns maxDateMillis.
 */
package com.selroza.stock.market.ui.activity;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.TitleBar;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.MarginTradingAdapter;
import com.selroza.stock.market.task.MarginTradingDetailTask;
import com.selroza.stock.market.task.MarginTradingListTask;
import com.selroza.stock.market.task.MarginTradingSortTask;

import java.util.Calendar;

public class MarginTradingActivity extends BaseActivity implements TaskCallback {

    private LinearLayout titleContainer;

    private TitleBar titleBar;
    private MySwipeRefreshLayout swipeRefresh;
    CustomRecyclerView recyclerView;
    MarginTradingAdapter adapter;

    //加载任务
    private MarginTradingListTask loadTask;
    private MarginTradingSortTask sortTask;
    private MarginTradingDetailTask detailTask;

    private View.OnClickListener itemClickListener;

    /** 设置标题背景 */
    private void setTitleAlpha(int enterAlpha) {
        if (enterAlpha > 5) {
            enterAlpha = 255;
        }
        if (enterAlpha < 0) {
            enterAlpha = 0;
        }
        Drawable background = titleContainer.getBackground();
        if (background != null) {
            background.mutate().setAlpha(enterAlpha);
        }
    }

    public void initViews() {

        titleBar = (TitleBar) findViewById(R.id.tb_common_title_bar);
        titleBar.setHideLine(true);
        titleContainer = (LinearLayout) findViewById(R.id.titleLayout);
        // The container view stays fully visible while setTitleAlpha(0) makes only its background
        // transparent.
        titleContainer.setAlpha(1);
        setTitleAlpha(0);

        swipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.margin_trade_refresh_layout);
        recyclerView = (CustomRecyclerView) findViewById(R.id.margin_trade_custom_recycler_view);
        // Twenty rows per page.
        recyclerView.setPageSize(20);
        recyclerView.setHasFixedSize(true);
        LinearRecyclerLayoutManager linearLayoutManager = new LinearRecyclerLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back,
                new MarginTradingBackListener(MarginTradingActivity.this)));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.margin_trading_mtitle), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_self_search_normal,
                new MarginTradingSearchListener(MarginTradingActivity.this)));

        // One click listener instance is created and handed to the adapter.
        itemClickListener = new MarginTradingItemClickListener(MarginTradingActivity.this);
        adapter = new MarginTradingAdapter(this, itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    Calendar currentDate;
    long maxDateMillis;
    private DatePickerDialog datePicker;
    /**
     * adapter.date must already hold a date in "yyyy-MM-dd" form, since it is parsed on every
     * call. The dialog is created once, and its starting date is read only at that point.
     */
    public void showDatePicker() {
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }
        if (currentDate == null) {
            currentDate = Calendar.getInstance();
        }
        currentDate.setTime(FormatUtils.parseDate(adapter.date, "yyyy-MM-dd"));
        if (datePicker == null) {
            datePicker = new DatePickerDialog(this, new MarginTradingDatePickerListener(MarginTradingActivity.this), currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
            datePicker.setCanceledOnTouchOutside(false);
            // The reused calendar is moved to the max date here; the next call sets it back from
            // adapter.date before it is read again.
            currentDate.setTimeInMillis(maxDateMillis);
            datePicker.getDatePicker().setMaxDate(currentDate.getTimeInMillis());
        }
        datePicker.show();
    }

    public void initListeners(){
        // 下拉刷新
        swipeRefresh.setOnRefreshListener(new MarginTradingRefreshListener(MarginTradingActivity.this));
        recyclerView.setOnLoadMoreListener(new MarginTradingLoadMoreListener(MarginTradingActivity.this));
        recyclerView.setOnScrollListener(new MarginTradingScrollListener(MarginTradingActivity.this));
    }

    /**
     * Unlike the list and page loads, no callback is set on this task.
     */
    public void loadDetail(boolean showLoadingHelper) {
        if (detailTask != null && detailTask.getStatus() != AsyncTask.Status.FINISHED) {
            detailTask.cancelTask(true);
        }
        detailTask = new MarginTradingDetailLoadTask(this, MarginTradingActivity.this, showLoadingHelper, getSelectedDate());
        detailTask.execute();
    }

    public void loadList(boolean showLoadingHelper) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // showLoadingHelper is passed twice, as the third and the fifth argument.
        loadTask = new MarginTradingListLoadTask(this, MarginTradingActivity.this, showLoadingHelper, getSelectedDate(), showLoadingHelper);
        loadTask.setCallback(this);
        loadTask.execute();
    }

    public void loadPage(boolean showLoadingHelper) {
        if (sortTask != null && sortTask.getStatus() != AsyncTask.Status.FINISHED) {
            sortTask.cancelTask(true);
        }
        // The paged task lives in the sortTask slot, so it cancels only an earlier paged task, and
        // it takes the recycler view's current page number.
        sortTask = new MarginTradingPageTask(this, MarginTradingActivity.this, showLoadingHelper, recyclerView.getPageNum(), getSelectedDate());
        sortTask.setCallback(this);
        sortTask.execute();
    }

    public void refreshList(boolean showLoadingHelper) {
        loadList(showLoadingHelper);
    }

    public void refresh() {
        refreshList(true);
    }

    /**
     * When loading ends the swipe spinner stops; the loading state in both directions is also
     * passed to the recycler view.
     */
    @Override
    public void onLoadingStateChanged(boolean loading) {
        if (!loading) {
            swipeRefresh.setRefreshing(false);
        }
        recyclerView.setLoading(loading);
    }

    /**
     * Returns whatever the adapter holds, which may be null before any date is set.
     */
    public String getSelectedDate(){
        return adapter.date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_trading);
        pageName = "融资融券";
        initViews();
        initListeners();
        refresh();
    }
}
