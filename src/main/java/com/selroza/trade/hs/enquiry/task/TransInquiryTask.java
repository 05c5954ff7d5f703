/*
 * Requests a page of the account's deals for a brokerage and account type and delivers the parsed
 * TransInquiryBean to onSuccess. The constructor puts the fixed fields, and one of the two setters
 * adds the page number, date range and either a page size or a query condition. A failure reaches
 * two hooks, onExecFault and then onFailure, so a subclass can override either.
 */
package com.selroza.trade.hs.enquiry.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.enquiry.bean.TransInquiryBean;

/**
 * Request TransInquiryTask: posts its fields to trade/hs/transInquiry and parses the answer into TransInquiryBean.
 */
public class TransInquiryTask extends TradeTask<TransInquiryBean> {

    public TransInquiryTask(Context context, boolean showProgress, String brokerage, String accountType, int nextPageNo) {
        super(context, showProgress, "trade/hs/transInquiry", TransInquiryBean.class);
        put("brokerage", brokerage);
        put("accountType", accountType);
        put("nextPageNo", nextPageNo);
    }

    public void onExecFault(String errorCode, String errorMessage) {
    }

    public void onSuccess(TransInquiryBean result) {
    }

    public void onFailure(String code, String errMsg) {
    }

    /** The page to fetch and the range of dates (yyyyMMdd, empty for today) with the page size. */
    public void setPageParams(int pageNum, String startDate, String endDate, String pageSize) {
        put("pageNum", pageNum);
        put("startDate", startDate);
        put("endDate", endDate);
        put("pageSize", pageSize);
    }

    /**
     * Puts the same page and date fields as setPageParams, but with queryCondition in place of
     * pageSize.
     */
    public void setQueryParams(int pageNum, String startDate, String endDate, String queryCondition) {
        put("pageNum", pageNum);
        put("startDate", startDate);
        put("endDate", endDate);
        put("queryCondition", queryCondition);
    }

    @Override
    protected void onSuccessResult(TransInquiryBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        // onExecFault runs first, then onFailure, both with the code and message.
        onExecFault(code, message);
        onFailure(code, message);
    }
}
