/*
 * Posts username, dealerId, an int transType and a start and end date to trade/us/transInquiry;
 * the parsed USTransInquiryBean goes to onQuerySuccess and a failure code and message to
 * onQueryError.
 */
package com.selroza.trade.us.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.us.bean.USTransInquiryBean;

/**
 * Request TransInquiryTask: posts its fields to trade/us/transInquiry and parses the answer into USTransInquiryBean.
 */
public class TransInquiryTask extends TradeTask<USTransInquiryBean> {

    public TransInquiryTask(Context context, boolean showProgress, String username, String dealerId, int transType, String startDate, String endDate) {
        super(context, showProgress, "trade/us/transInquiry", USTransInquiryBean.class);
        put("username", username);
        put("dealerId", dealerId);
        put("transType", transType);
        // Dates are passed as the caller's strings; no format, and no order between startDate and
        // endDate, is checked here.
        put("startDate", startDate);
        put("endDate", endDate);
    }

    /**
     * Empty hook; override it to use the answer.
     */
    public void onQuerySuccess(USTransInquiryBean inquiryBean) {
    }

    public void onQueryError(String errorCode, String msg) {
    }

    @Override
    protected void onSuccessResult(USTransInquiryBean result) {
        onQuerySuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onQueryError(code, message);
    }
}
