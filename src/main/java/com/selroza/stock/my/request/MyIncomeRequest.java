/*
 * Asks income/myIncome for one page of income rows of one sku type and month, parsed into
 * MyIncomeBean. The four values become the GET query in a fixed order.
 */
package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.my.bean.MyIncomeBean;

/**
 * An expert's income of one kind of sale, all months or one month, one page.
 */
public class MyIncomeRequest extends ApiRequest {

    private final String skuType;
    private final String yearMonth;
    private final int pageNum;
    private final int pageSize;

    public MyIncomeRequest(Context context, boolean isShowProgress, String skuType, String yearMonth, int pageNum, int pageSize) {
        super(context, isShowProgress);
        this.skuType = skuType;
        this.yearMonth = yearMonth;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<MyIncomeBean> getParserClass() {
        return MyIncomeBean.class;
    }

    @Override
    public Object getRequest() {
        // For example, skuType "1", yearMonth "201801", page 1 and size 20 give
        // "skuType=1&yearMonth=201801&pageNum=1&pageSize=20". A null yearMonth is written as the
        // text null.
        return "skuType=" + skuType + "&yearMonth=" + yearMonth + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "income/myIncome";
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
