/*
 * Declares a GET to sInfo/financeRpc with only the stock code, with the reply parsed into
 * StockFinanceBean.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockFinanceBean;

public class StockFinanceRequest extends ApiRequest<StockFinanceBean> {

    private String code;

    public StockFinanceRequest(Context mContext, String code) {
        // The second base-class argument is fixed at false.
        super(mContext, false);
        this.code = code;
    }

    @Override
    public Class<StockFinanceBean> getParserClass() {
        return StockFinanceBean.class;
    }

    @Override
    public Object getRequest() {
        return buildFinanceQuery();
    }

    public String buildFinanceQuery() {
        StringBuffer sb = new StringBuffer();
        // code "X" gives "code=X".
        sb.append("code=").append(code);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "sInfo/financeRpc";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * Returns false here, while StockFundRequest returns true. The code is still supplied as the
     * cache remark name below.
     */
    @Override
    protected boolean isSaveCache() {
        return false;
    }

    @Override
    protected String getCacheRemarkName() {
        return code;
    }
}
