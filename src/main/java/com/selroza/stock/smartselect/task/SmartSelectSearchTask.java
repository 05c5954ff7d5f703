/*
 * Makes a GET request to quantization/indicators/smart/stocks for the stocks that one index code
 * picks, and parses the reply into SmartSelectSearchResultBean. The code is stored at construction
 * and formatted into the query in getRequest. Success goes to onSuccess, which a caller overrides
 * to use the result.
 */
package com.selroza.stock.smartselect.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.smartselect.bean.SmartSelectSearchResultBean;

/**
 * The stocks a smart-selection index picks, with the label of the index. The answer goes to onSuccess.
 */
public class SmartSelectSearchTask extends ApiRequest<SmartSelectSearchResultBean> {

    private boolean isShowProgress;
    private String indicatorCode;

    public SmartSelectSearchTask(Context context, boolean isShowProgress, String indicatorCode) {
        super(context, isShowProgress, false);
        this.isShowProgress = isShowProgress;
        this.indicatorCode = indicatorCode;
    }

    @Override
    public Class<SmartSelectSearchResultBean> getParserClass() {
        return SmartSelectSearchResultBean.class;
    }

    @Override
    public Object getRequest() {
        // A code of "x1" gives "indicator=x1". String.format inserts the code without encoding,
        // and a null code gives "indicator=null".
        return String.format("indicator=%s", indicatorCode);
    }

    @Override
    public String getServerUrl() {
        return "quantization/indicators/smart/stocks";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    public boolean cancelTask(boolean mayInterruptIfRunning) {
        return execCancel(mayInterruptIfRunning);
    }

    public void startTask() {
        exec();
    }

    @Override
    protected void onExecSuccess(SmartSelectSearchResultBean bean) {
        onSuccess(bean);
    }

    /**
     * Empty unless it is overridden; no failure hook is defined here.
     */
    public void onSuccess(SmartSelectSearchResultBean bean) {
    }
}
