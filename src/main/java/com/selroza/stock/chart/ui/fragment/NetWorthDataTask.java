/*
 * Loads one page of unit net values from chart/netWorth for StockDetailNetWorthFragment. lastDate
 * is fixed when the task is built and sent as a number. Pages go to setData; an empty load-more
 * page disables further load-more instead.
 */
package com.selroza.stock.chart.ui.fragment;

import android.content.Context;

import com.selroza.stock.chart.bean.NetWorthBean;
import com.selroza.stock.chart.task.ChartDataTask2;

/**
 * StockDetailNetWorthFragment's unit net values (chart/netWorth): the page before the load's time,
 * or on load-more the page before the oldest day shown, handed to setData.
 */
class NetWorthDataTask extends ChartDataTask2<NetWorthBean> {

    private final StockDetailNetWorthFragment fragment;
    private final String code;
    private final boolean loadMore;
    private final long lastDate;

    NetWorthDataTask(StockDetailNetWorthFragment fragment, Context context, boolean showProgress, String code, long loadTime, boolean loadMore) {
        super(context, showProgress);
        this.fragment = fragment;
        this.code = code;
        this.loadMore = loadMore;
        // On load-more with rows present, this is the date of dataList index 0. Otherwise it is
        // the caller's loadTime, so loadTime 1000 on a first load sends "lastDate=1000".
        this.lastDate = loadMore && !fragment.dataList.isEmpty() ? fragment.dataList.get(0).date : loadTime;
    }

    @Override
    public Class<NetWorthBean> getParserClass() {
        return NetWorthBean.class;
    }

    @Override
    public Object getRequest() {
        // Only code needs a null guard, because lastDate is a primitive long and always has a
        // value.
        return "code=" + (code == null ? "" : code) + "&lastDate=" + lastDate;
    }

    @Override
    public String getServerUrl() {
        return "chart/netWorth";
    }

    @Override
    protected void onExecSuccess(NetWorthBean bean) {
        // An empty load-more result leaves the data alone and stops further load-more requests.
        if (loadMore && (bean == null || bean.data == null || bean.data.isEmpty())) {
            fragment.isLoadEnabled = false;
            return;
        }
        fragment.setData(bean, loadMore);
    }

    @Override
    protected void onExecFault(String errorMessage) {
        // Load-more failures are ignored; a first-load failure passes a null bean to setData with
        // loadMore false.
        if (!loadMore) {
            fragment.setData(null, false);
        }
    }
}
