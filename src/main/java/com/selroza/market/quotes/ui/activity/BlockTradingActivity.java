/*
 * Shows the block trading list for one date, loaded through BlockTradingListTask into a
 * RecyclerView. selectedDate is shared state: every request sends it, and a non-load-more reply
 * replaces it with the date of its first row, which also goes into the title. Pull-to-refresh
 * clears the date to get the default list, scrolling to the end appends the next page, and tapping
 * the title opens a date picker whose upper limit comes from the server time of earlier replies.
 */
package com.selroza.market.quotes.ui.activity;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selroza.core.service.AttentionService;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.market.R;
import com.selroza.market.quotes.adapter.BlockTradingAdapter;
import com.selroza.market.quotes.task.BlockTradingListTask;
import com.selroza.stock.market.bean.BlockTradingListBean;

import java.util.Calendar;

/**
 * 【大宗交易】列表
 *
 */
public class BlockTradingActivity extends BaseActivity implements HttpCallbacks.Callback, RefreshHelper.RefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private CustomRecyclerView recyclerView;
    private BlockTradingAdapter adapter;
    private BlockTradingListTask listTask;
    private RefreshHelper loadingHelper;
    private TextView titleText;

    private DatePickerDialog datePickerDialog;
    private Calendar calendar;//日期选择器专用
    private String selectedDate;//选择的日期
    /**
     * Taken from every non-null reply; read only when the date picker dialog is first built.
     */
    private long serverTime;//服务器时间，记录下来是为了给日期选择器限定最大日期

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_trading);
        pageName = "大宗交易列表";

        // Views must exist before listeners attach to them, and requestData uses loadingHelper and
        // adapter, so fetchData comes last.
        initView();
        initListener();
        fetchData();
    }

    private void initView() {

        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                finish();
            }
        }));

        View titleView = getLayoutInflater().inflate(R.layout.title_match_drable_arrow_down, null);

        titleText = (TextView) titleView.findViewById(R.id.title_middle_wrap_com);
        titleText.setText("大宗交易");

        addTitleMiddle(titleView);
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_self_search_normal, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                // Opens the search screen through AttentionService with the arguments 0 and "6".
                AttentionService.getInstance().open(BlockTradingActivity.this, 0, "6");
            }
        }));

        refreshLayout = (MySwipeRefreshLayout)this.findViewById(R.id.srl_block_trading_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        recyclerView = (CustomRecyclerView)this.findViewById(R.id.rv_block_trading_list);
        recyclerView.setHasFixedSize(true);

        SafeLinearLayoutManager manager = new SafeLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new BlockTradingAdapter(this);
        recyclerView.setAdapter(adapter);

        // Registering this activity means reload() runs when the helper's retry control is
        // pressed.
        loadingHelper = new RefreshHelper(this, this.findViewById(R.id.ll_main));
        loadingHelper.setRefreshListener(this);

        // The whole middle title view, not only its text, opens the date picker.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    private void initListener() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Clearing the date makes the request go out without one; the reply's first row
                // date then becomes the new selection.
                selectedDate = "";
                requestData(false, false);
            }
        });

        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load more keeps selectedDate, so the next page belongs to the same date.
                requestData(false, true);
            }
        });
    }

    private void fetchData() {

        requestData(true, false);
    }

    private void requestData(boolean showRefreshBar, final boolean isLoadMore) {

        // An unfinished earlier task is cancelled before a new one starts, so only the latest
        // request stays live.
        if(listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {

            listTask.cancelTask(true);
        }

        listTask = new BlockTradingListTask(BlockTradingActivity.this, showRefreshBar, selectedDate) {
            @Override
            public void onSuccess(BlockTradingListBean tradingListBean) {
                if (tradingListBean != null) {
                    // Updated on every reply, even an empty one.
                    serverTime = tradingListBean.systime;
                    if (tradingListBean.data != null && tradingListBean.data.size() > 0) {
                        if(!isLoadMore) {

                            loadingHelper.hide();
                            // Only a first-page reply resets the date; load-more pages append and
                            // leave the date and title alone.
                            selectedDate = tradingListBean.data.get(0).tDate;
                            setTitleDate(selectedDate);
                            adapter.refresh(tradingListBean.data);
                        }
                        else {

                            adapter.appendToList(tradingListBean.data);
                        }

                        // Whether more pages exist is decided by recyclerView from this page's row
                        // count.
                        adapter.setHasMore(recyclerView.checkHasMore(tradingListBean.data.size()));
                    } else {
                        // The empty state only replaces a first page; on load more the rows
                        // already shown stay, and zero rows marks the end of the list.
                        if (!isLoadMore)
                            loadingHelper.showEmpty("暂无数据");
                        adapter.setHasMore(recyclerView.checkHasMore(0));
                    }
                }
            }
        };
        listTask.bind(loadingHelper, isLoadMore);
        // Setting this activity as callback is what routes loading changes into onLoadingChanged.
        listTask.setCallback(this);
        listTask.load();
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // Stops the swipe spinner once a request ends, whether it started from a swipe or not.
        if (!loading)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void reload(View button) {
        // Reloads with the refresh bar shown and keeps the current selectedDate.
        fetchData();
    }

    private void showDatePicker() {

        // Dismissing an open dialog first avoids stacking a second show on top of it.
        if(datePickerDialog != null && datePickerDialog.isShowing()) {

            datePickerDialog.dismiss();
        }

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        // The calendar is reset to the current list date on every open, because it still holds the
        // server time from building the dialog; before a list date has come, it keeps that time.
        if (!TextUtils.isEmpty(selectedDate)) {
            calendar.setTime(NumberUtils.parseDate(selectedDate, "yyyy-MM-dd"));
        }

        // The dialog is built once, starting at the calendar's current date; its max date is fixed
        // from serverTime at that moment, and later replies don't move it because this branch
        // never runs again.
        if(datePickerDialog == null) {

            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // Picking a date sets it as the selection, updates the title and reloads the
                    // first page with the refresh bar shown.
                    calendar.set(year, monthOfYear, dayOfMonth);
                    selectedDate = NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");

                    setTitleDate(selectedDate);
                    requestData(true, false);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.setCanceledOnTouchOutside(false);
            calendar.setTimeInMillis(serverTime);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }

        datePickerDialog.show();
    }

    /**
     * 设置标题日期
     */
    private void setTitleDate(String date) {

        // The date string goes directly in front of the fixed title text, with no separator.
        titleText.setText(date + "大宗交易");
    }
}
