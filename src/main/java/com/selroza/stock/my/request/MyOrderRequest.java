/*
 * Asks order/myOrders for one page of orders of one status, parsed into MyOrderBean. As in
 * DeleteOrderRequest, the parsed result is cast and passed to a typed success hook that callers
 * override.
 */
package com.selroza.stock.my.request;

import android.content.Context;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.selroza.stock.my.bean.MyOrderBean;

/**
 * The user's orders of paid content, one page of one status ("0" all, "1" unpaid, "2" finished).
 */
public class MyOrderRequest extends ApiRequest {

    private final String status;
    private final int pageNum;
    private final int pageSize;

    public MyOrderRequest(Context context, boolean isShowProgress, String status, int pageNum, int pageSize) {
        super(context, isShowProgress);
        this.status = status;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Class<MyOrderBean> getParserClass() {
        return MyOrderBean.class;
    }

    @Override
    public Object getRequest() {
        // For example, status "1", page 3 and size 10 give "status=1&pageNum=3&pageSize=10".
        return "status=" + status + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    @Override
    public String getServerUrl() {
        return "order/myOrders";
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
     * Casts the parsed result so subclasses only have to override the typed hook below.
     */
    @Override
    protected void onExecSuccess(Object result) {
        onExecSuccess((MyOrderBean) result);
    }

    /**
     * Does nothing by default; callers override it to receive the page of orders.
     */
    protected void onExecSuccess(MyOrderBean result) {
    }
}
