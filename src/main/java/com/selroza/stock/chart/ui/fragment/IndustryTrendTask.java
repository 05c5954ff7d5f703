/*
 * Loads one page of an industry's trend line from chart/industryTrend. The page is keyed by
 * lastDate, which is taken from the fragment's trendList when the task is built. Results go to
 * setTrendData. An empty load-more page instead switches load-more off, and only a first-load
 * failure is reported back.
 */
package com.selroza.stock.chart.ui.fragment;

import android.content.Context;

import com.selroza.stock.chart.bean.IndustryTrendBean;
import com.selroza.stock.chart.task.ChartDataTask;

/**
 * IndustryChartFragment's trend line (chart/industryTrend): the newest page, or on load-more the
 * page before the oldest day shown, handed to setTrendData.
 */
class IndustryTrendTask extends ChartDataTask<IndustryTrendBean> {

    private final IndustryChartFragment fragment;
    private final String code;
    private final boolean loadMore;
    private final String lastDate;

    IndustryTrendTask(IndustryChartFragment fragment, Context context, boolean showProgress, String code, String requestId, boolean loadMore) {
        super(context, showProgress);
        this.fragment = fragment;
        this.code = code;
        this.loadMore = loadMore;
        // Read once at construction, so later changes to trendList do not move the page. On
        // load-more this is the trdt of index 0. A first load, or a load-more over an empty list,
        // sends "" instead.
        this.lastDate = loadMore && !fragment.trendList.isEmpty() ? fragment.trendList.get(0).trdt : "";
    }

    @Override
    public Class<IndustryTrendBean> getParserClass() {
        return IndustryTrendBean.class;
    }

    @Override
    public Object getRequest() {
        return "code=" + (code == null ? "" : code) + "&lastDate=" + (lastDate == null ? "" : lastDate);
    }

    @Override
    public String getServerUrl() {
        return "chart/industryTrend";
    }

    @Override
    protected void onExecSuccess(IndustryTrendBean bean) {
        // An empty load-more page means nothing older is left, so further load-more is disabled
        // and the rows already shown stay untouched.
        if (loadMore && (bean == null || bean.data == null || bean.data.isEmpty())) {
            fragment.isLoadEnabled = false;
            return;
        }
        fragment.setTrendData(bean, loadMore);
    }

    @Override
    protected void onExecFault(String errorMessage) {
        // A failed load-more is dropped so existing rows stay; a failed first load still calls
        // setTrendData, with a null bean.
        if (!loadMore) {
            fragment.setTrendData(null, false);
        }
    }
}
