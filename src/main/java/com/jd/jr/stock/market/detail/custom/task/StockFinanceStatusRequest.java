/*
 * Fetches one of three financial-statement queues for a stock, with the reply parsed into
 * StockFinanceStatusBean. type picks the endpoint, while the query stays the same for every type.
 */
package com.jd.jr.stock.market.detail.custom.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockFinanceStatusBean;

public class StockFinanceStatusRequest extends ApiRequest<StockFinanceStatusBean> {

    private String code;
    /**
     * These are final and initialised with constants, which is what lets the switch in
     * getServerUrl use them as case labels.
     */
    private final int typeProfit = 0;
    private final int typeAssetDebt = 1;
    private final int typeCashFlow = 2;
    private int type;

    public StockFinanceStatusRequest(Context mContext, String code, int type) {
        super(mContext, false);
        this.code = code;
        // Kept as given, with no range check. Only 0, 1 and 2 map to an endpoint.
        this.type = type;
    }

    @Override
    public Class<StockFinanceStatusBean> getParserClass() {
        return StockFinanceStatusBean.class;
    }

    @Override
    public Object getRequest() {
        return buildFinanceStatusQuery();
    }

    public String buildFinanceStatusQuery() {
        StringBuffer sb = new StringBuffer();
        // Every type sends the same query; code "X" gives "code=X".
        sb.append("code=").append(code);
        return sb.toString();
    }

    @Override
    public String getServerUrl() {
        //type: 0 表示利润表；1 表示资产负债表；2现金流量表；
        String url = "";
        switch (type) {
            case typeProfit://利润表
                url = "sInfo/profitqueue";
                break;
            case typeAssetDebt://资产负债表
                url = "sInfo/assetDebtqueue";
                break;
            case typeCashFlow://现金流量表
                url = "sInfo/cashFlowqueue";
                break;
            // Any type other than 0, 1 or 2 leaves the URL as the empty string.
            default:
                break;
        }
        return url;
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
