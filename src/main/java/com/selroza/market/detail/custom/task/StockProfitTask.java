package com.selroza.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockProfitBean;

/**
 * 利润表 of a stock for a report period (quarterCode), as the profit tab starts it.
 */
public class StockProfitTask extends ApiRequest<StockProfitBean> {

    private final String code;
    private final String quarterCode;

    public StockProfitTask(Context context, boolean showLoading, String code, String quarterCode) {
        super(context, showLoading);
        this.code = code;
        this.quarterCode = quarterCode;
    }

    public void execTask() {
        exec();
    }

    public void cancelExec(boolean mayInterrupt) {
        execCancel(mayInterrupt);
    }

    @Override
    public Class<StockProfitBean> getParserClass() {
        return StockProfitBean.class;
    }

    @Override
    public Object getRequest() {
        return "code=" + code + "&q=" + quarterCode;
    }

    @Override
    public String getServerUrl() {
        return "sInfo/profit";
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
