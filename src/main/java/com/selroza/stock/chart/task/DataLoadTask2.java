package com.selroza.stock.chart.task;

import android.content.Context;

import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;

/**
 * A stock's quote summary for the detail pages (usstockdetail/stockQuote.html). beforeCallback runs
 * when it starts; the summary goes to successCallback, a failure's message to failCallback, then
 * afterCallback. The extended-hours flag is kept for subclasses: the quote path takes only the code.
 */
public class DataLoadTask2 extends ChartDataTask2<USStockDetailSummaryBean> {

    protected final String code;
    protected final boolean includeExtended;

    public DataLoadTask2(Context context, boolean showProgress, String code, boolean includeExtended) {
        super(context, showProgress);
        this.code = code;
        this.includeExtended = includeExtended;
    }

    public void setTaskCallback(TaskCallback callback) {
        setOnTaskExecStateListener(callback);
    }

    public void execTask() {
        exec();
    }

    @Override
    public void exec(boolean stopLoadMore) {
        beforeCallback();
        super.exec(stopLoadMore);
    }

    @Override
    public Class<USStockDetailSummaryBean> getParserClass() {
        return USStockDetailSummaryBean.class;
    }

    @Override
    public Object getRequest() {
        return "unicode=" + (code == null ? "" : code);
    }

    @Override
    public String getServerUrl() {
        return "usstockdetail/stockQuote.html";
    }

    @Override
    protected void onExecSuccess(USStockDetailSummaryBean bean) {
        successCallback(bean);
        afterCallback();
    }

    @Override
    protected void onExecFault(String errorMessage) {
        failCallback(errorMessage);
        afterCallback();
    }

    public void beforeCallback() {
    }

    public void successCallback(Object result) {
    }

    public void failCallback(Object result) {
    }

    public void afterCallback() {
    }
}
