/*
 * Builds a GET search on myNew/searchStock from a keyword and a search type, and has the base
 * class parse the reply into StockNewSearchBean. No dialog is forced, HTTPS is not required, and
 * no cache flags are overridden here.
 */
package com.selroza.stock.selfselect.request;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.selfselect.bean.StockNewSearchBean;

/**
 * 搜索股票
 */
public class StockSearchRequest extends ApiRequest {
    private String keyword;//搜索关键字
    private String searchType;//搜索类型，为空时取 "0"

    public StockSearchRequest(Context context, boolean hasDialog, String keyword, String searchType) {
        super(context, hasDialog, false);
        this.keyword = keyword;
        this.searchType = searchType;
    }

    @Override
    public Class<StockNewSearchBean> getParserClass() {
        return StockNewSearchBean.class;
    }

    public String buildParams() {
        // An empty or null searchType becomes "0", and the field keeps that value for later calls.
        if (TextUtils.isEmpty(searchType)) {
            searchType = "0";
        }
        // The keyword is inserted as given. For example, keyword "600" with type "2" gives
        // "inp=600&type=2".
        return String.format("inp=%s&type=%s", keyword, searchType);
    }

    @Override
    public Object getRequest() {
        return buildParams();
    }

    @Override
    public String getServerUrl() {
        return "myNew/searchStock";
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
