/*
 * Declares a GET to sInfo/assetDebt with a stock code and a query value, with the reply parsed
 * into StockAssetDebtBean.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockAssetDebtBean;

public class StockAssetDebtRequest extends ApiRequest<StockAssetDebtBean> {
    /**
     * query is sent under the parameter name q.
     */
    private String code, query;

    public StockAssetDebtRequest(Context mContext, boolean isLogin, String code, String query) {
        super(mContext, isLogin);
        this.code = code;
        this.query = query;
    }

    @Override
    public Class<StockAssetDebtBean> getParserClass() {
        return StockAssetDebtBean.class;
    }

    @Override
    public Object getRequest() {
        return buildAssetDebtQuery();
    }

    public String buildAssetDebtQuery() {
        StringBuffer sb = new StringBuffer();
        // code "X" and query "Y" give "code=X&q=Y". A null query is appended as "q=null".
        sb.append("code=").append(code)
                .append("&q=").append(query);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        return "sInfo/assetDebt";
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
