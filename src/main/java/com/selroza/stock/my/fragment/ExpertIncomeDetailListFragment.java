/*
 * Shows an expert's sales income as a paged list below a header that holds the total and, when
 * type is "1", a clickable month label. initData reads skuType and type from the arguments that
 * newInstance stores, and initBeforeViews starts the first load. loadData forwards to loadData6,
 * which cancels any request still running and builds a MyIncomeRequest for the current page and
 * month. On success the response total goes into totalIncome and the header, and the rows go to
 * updateList. Picking a month in BottomTwoPickerYMActivity clears the list and reloads through
 * onActivityResult.
 */
package com.selroza.stock.my.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.MyIncomeBean;
import com.selroza.stock.my.request.MyIncomeRequest;
import com.selroza.stock.personal.ui.activity.BottomTwoPickerYMActivity;

import java.util.Calendar;
import java.util.Date;

public class ExpertIncomeDetailListFragment extends AbstractListFragment {

    /**
     * Last income request started; loadData6 cancels it if it has not finished before starting a
     * new one.
     */
    private MyIncomeRequest incomeTask;
    /**
     * Month label shown in the header. It is set by the picker result or by bindItemView, and it
     * is sent back to the picker as its starting value.
     */
    private String date;
    private String skuType;
    /**
     * Mode string from the arguments. With "1" the header shows the month label; with "0" the
     * label is hidden and loadData6 sends an empty month.
     */
    private String type;
    /**
     * Numeric month sent with the request. loadData6 fills it with the current month in "yyyy-MM"
     * form when it is empty, and a picker result replaces it.
     */
    private String yearMonth;
    /**
     * Total shown in the header. It stays "0" until a response arrives and is reset to "0.00" when
     * a new month is picked.
     */
    private String totalIncome = "0";
    /**
     * Kept from the latest header bind so the response and picker callbacks can update the header
     * without a rebind; it is null until the header is first bound.
     */
    private HeaderHolder headerHolder;

    /**
     * Stores both values under the keys that initData reads back.
     */
    public static ExpertIncomeDetailListFragment newInstance(String skuType, String type) {
        ExpertIncomeDetailListFragment ExpertIncomeDetailListFragment = new ExpertIncomeDetailListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("skuType", skuType);
        ExpertIncomeDetailListFragment.setArguments(bundle);
        return ExpertIncomeDetailListFragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            skuType = getArguments().getString("skuType");
            type = getArguments().getString("type");
        }
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无销量";
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        // Starts the first-page load: loadData(false, …) becomes loadData6(true, …).
        loadData(false, false);
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder createCustomHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.layout_income_detail_header, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new IncomeItemHolder(LayoutInflater.from(activity).inflate(R.layout.layout_income_detail_item, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            headerHolder = (HeaderHolder) holder;
            // Binds from totalIncome so a rebind shows the latest total received.
            headerHolder.incomeTv.setText(NumberUtils.formatDecimal(totalIncome, "0.00"));
            if ("1".equals(type)) {
                headerHolder.timeTv.setVisibility(View.VISIBLE);
                // On the first bind with no picked month, the current month becomes the label and
                // the picker's starting value.
                if (StringUtils.isEmpty(date)) {
                    date = NumberUtils.formatDate(new Date(), "yyyy年MM月");
                }
                headerHolder.timeTv.setText(date);
                headerHolder.timeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMonthPicker();
                    }
                });
            } else {
                headerHolder.timeTv.setVisibility(View.GONE);
            }

            ((HeaderHolder) holder).timeTv.setVisibility("0".equals(type) ? View.GONE : View.VISIBLE);
        } else if (holder instanceof IncomeItemHolder) {
            IncomeItemHolder itemHolder = (IncomeItemHolder) holder;
            MyIncomeBean.MyIncome myIncome = (MyIncomeBean.MyIncome) getList2().get(position);
            itemHolder.timeTv.setText(myIncome.skuName);
            itemHolder.titleTv.setText(myIncome.skuName);
            itemHolder.priceTv.setText(NumberUtils.formatDecimal(myIncome.price, "0.00") + "元");
            // payTime is a millisecond timestamp for java.util.Date. This date text replaces the
            // skuName written to timeTv two lines up.
            itemHolder.timeTv.setText(NumberUtils.formatDate(new Date(myIncome.payTime), "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Opens the year-month picker with request code 101 and the current label under "DATE"; the
     * answer arrives in onActivityResult.
     */
    private void showMonthPicker() {
        Intent intent = new Intent();
        Calendar.getInstance();
        intent.putExtra("DATE", this.date);
        intent.setClass(activity, BottomTwoPickerYMActivity.class);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // Runs only when the header exists and the result carries extras; otherwise the
                // month and the list stay unchanged.
                if (headerHolder != null && data != null && data.getExtras() != null) {
                    // The picker returns the month in two forms: "year_month" is the display label
                    // and "year_month_num" is the value sent with the request.
                    String value = data.getExtras().getString("year_month");
                    headerHolder.timeTv.setText(value);
                    date = value;
                    yearMonth = data.getExtras().getString("year_month_num");
                    totalIncome = "0.00";
                    // Clears the old month's rows before the reload so they don't mix with the new
                    // month's rows.
                    adapter.clear();
                    loadData6(true, false);
                }
                break;
        }
    }

    @Override
    protected void loadData(boolean isLoadMore, boolean isEmptyOrError) {
        super.loadData(isLoadMore, isEmptyOrError);
        // The base class gets the raw flags first. loadData6 receives !isLoadMore, so its isAppend
        // is true for a first-page load and false for load-more.
        loadData6(!isLoadMore, isEmptyOrError);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public void loadData6(boolean isAppend, boolean isRefresh) {
        // Keeps one request running at a time, so an older result cannot arrive after a newer one.
        if (incomeTask != null && incomeTask.getStatus() != AsyncTask.Status.FINISHED) {
            incomeTask.execCancel(true);
        }
        if (StringUtils.isEmpty(yearMonth)) {
            yearMonth = NumberUtils.formatDate(new Date(), "yyyy-MM");
        }
        incomeTask = new MyIncomeRequest(activity, isAppend, skuType, "0".equals(type) ? "" : yearMonth,
                getPageNum(), getPageSize()) {
            @Override
            protected void onExecSuccess(Object result) {
                handleIncome((MyIncomeBean) result);
            }

            protected void handleIncome(MyIncomeBean result) {
                if (result != null) {
                    if (result.data != null) {
                        // The total is taken from every non-null response data, even when its row
                        // list is empty.
                        totalIncome = result.data.totalIncom;
                        if (headerHolder != null) {
                            headerHolder.incomeTv.setText(NumberUtils.formatDecimal(totalIncome, "0.00"));
                        }
                        // An empty or missing row list leaves the current rows in place.
                        // updateList gets !isAppend, which is false on a first-page load and true
                        // on load-more.
                        if (result.data.data != null && result.data.data.size() > 0) {
                            updateList(result.data.data, !isAppend);
                        }
                    }
                }
            }
        };

        incomeTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isStart) {
                // Hides the refresh indicator once the task reports that it is no longer running.
                if (!isStart)
                    hideRefresh();
            }
        });
        incomeTask.exec();
    }

    /**
     * Header views: the month label and the income total.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView timeTv;
        private TextView incomeTv;

        HeaderHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            incomeTv = (TextView) itemView.findViewById(R.id.income_tv);
        }
    }

    /**
     * Row views for one sale: product name, pay time and price.
     */
    class IncomeItemHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView timeTv;
        private TextView priceTv;

        IncomeItemHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            priceTv = (TextView) itemView.findViewById(R.id.price_tv);
        }
    }
}
