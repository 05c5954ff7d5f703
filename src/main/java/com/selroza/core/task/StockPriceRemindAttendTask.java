/*
 * Sends a GET to the remind/list path without forcing HTTPS and parses the answer into
 * StockPriceRemindAttendBean; the success callback passes the parsed bean straight to onResult,
 * which a caller overrides.
 */
package com.selroza.core.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockPriceRemindAttendBean;

/** The user's price reminders (data: one entry per stock with a reminder); the caller takes them in onResult. */
public class StockPriceRemindAttendTask extends ApiRequest<StockPriceRemindAttendBean> {

    public StockPriceRemindAttendTask(Context context, boolean showProgress) {
        super(context, showProgress, false);
    }

    public void cancelTask(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    protected void onExecSuccess(StockPriceRemindAttendBean bean) {
        onResult(bean);
    }

    /**
     * Empty hook that an anonymous subclass overrides to get the bean; in this class only
     * onExecSuccess calls it, so a failed request does not reach it.
     */
    public void onResult(StockPriceRemindAttendBean bean) {
    }

    @Override
    public Class<StockPriceRemindAttendBean> getParserClass() {
        return StockPriceRemindAttendBean.class;
    }

    @Override
    public Object getRequest() {
        return "";
    }

    @Override
    public String getServerUrl() {
        return "remind/list";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
