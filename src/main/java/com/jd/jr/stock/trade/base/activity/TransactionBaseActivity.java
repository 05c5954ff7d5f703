/*
 * Skeleton of a paged trade query screen. onCreate sets the layout, lets initView find the list
 * and refresh views and insert the date bar, then calls the subclass's initAdapter and first
 * loadData with cache enabled. parseSkipParam picks the portfolio id out of the jump's JSON
 * parameter. Later reloads come from pull-to-refresh and from each picked date, always without
 * cache and from the first page. Subclasses read the dates from the two date TextViews and stop
 * the refresh spinner through onExecStateChanged.
 */
package com.jd.jr.stock.trade.base.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.jd.jr.stock.trade.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * 交易查询基类: title bar, pull-to-refresh, a paged list and the start/end dates the list is queried
 * for (the last seven days up to today at first). The portfolio comes with the jump's skip parameter,
 * written as "portfolioId" by the account page and as the page parameter by the entrust list's "more" row.
 */
public abstract class TransactionBaseActivity extends BaseActivity implements View.OnClickListener, HttpTask2.ExecStateListener {

    protected MySwipeRefreshLayout refreshLayout;
    protected CustomRecyclerView recyclerView;
    protected TextView startDateView;
    protected TextView endDateView;
    /**
     * Start as empty strings; the code shown here writes the displayed dates only to the two
     * TextViews.
     */
    protected String startDate = "";
    protected String endDate = "";
    /**
     * Stays empty when no skip parameter arrives and is emptied when that parameter is not valid
     * JSON.
     */
    protected String portfolioId = "";

    /**
     * Order matters: initView needs the layout, and initAdapter must run before the first loadData
     * so subclasses have somewhere to put rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_inquiry);
        initView();
        initAdapter();
        loadData(true, false);
    }

    /**
     * super runs first, and skipParam and pageParam are read only after it returns.
     */
    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // A missing or empty parameter leaves portfolioId at its default.
        if (skipParam == null || skipParam.isEmpty()) return;
        try {
            JSONObject object = new JSONObject(skipParam);
            // Missing key falls back to pageParam: {"portfolioId":"88"} gives 88, while {} gives
            // whatever pageParam holds.
            portfolioId = object.optString("portfolioId", pageParam);
        } catch (JSONException e) {
            // Malformed JSON resets the id instead of keeping an earlier value.
            portfolioId = "";
        }
    }

    protected void initView() {
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_trans_inquiry_refresh);
        recyclerView = (CustomRecyclerView) findViewById(R.id.rlv_trans_inquiry_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The spinner is hidden at once, and onExecStateChanged hides it again when the request
        // ends.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                // A pull always reloads the first page with cache disabled.
                loadData(false, false);
            }
        });

        // Inflated without a parent; the bar's layout params come from the addView that follows.
        View datePicker = getLayoutInflater().inflate(R.layout.trans_inquiry_date_picker, null);
        ((ViewGroup) findViewById(R.id.ll_trans_inquiry_parent)).addView(datePicker, 3);
        // Looked up inside the inflated bar, not the activity, because the bar is only now being
        // attached.
        startDateView = (TextView) datePicker.findViewById(R.id.tv_trans_inquiry_picker_start_time);
        endDateView = (TextView) datePicker.findViewById(R.id.tv_trans_inquiry_picker_end_time);
        // One Calendar serves both dates: end is today, then stepping back six days gives the
        // start, seven days inclusive, so if today is the 10th the start is the 4th.
        Calendar calendar = Calendar.getInstance();
        endDateView.setText(NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd"));
        calendar.add(Calendar.DATE, -6);
        startDateView.setText(NumberUtils.formatDate(calendar.getTime(), "yyyy-MM-dd"));
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
    }

    protected abstract void initAdapter();

    /**
     * cacheEnabled is true for the first load; loadMore asks for the next page.
     */
    protected abstract void loadData(boolean cacheEnabled, boolean loadMore);

    /**
     * A tap on a date opens the picker on the date shown; a picked date replaces it and reloads the list.
     */
    @Override
    public void onClick(View v) {
        // Only the two date views react, so any other view that shares this listener does nothing
        // here.
        if (v != startDateView && v != endDateView) return;
        final TextView dateView = (TextView) v;
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the date currently shown, so the text must stay in yyyy-MM-dd for
        // parsing to work.
        calendar.setTime(NumberUtils.parseDate(dateView.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // set() takes the picker's zero-based month as is and keeps the current time of
                // day, which the yyyy-MM-dd format drops anyway.
                picked.set(year, month, day);
                dateView.setText(NumberUtils.formatDate(picked.getTime(), "yyyy-MM-dd"));
                // Every pick reloads the first page without cache, using the new text of that date
                // view.
                loadData(false, false);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Only the end of a request matters here: it stops the refresh spinner, and the start of a
     * request changes nothing.
     */
    @Override
    public void onExecStateChanged(boolean isExec) {
        if (!isExec) {
            refreshLayout.setRefreshing(false);
        }
    }
}
