/*
 * Builds a request for one page of simulated deals within a time window and passes the parsed
 * answer to onEnquiryResult. The base version of onEnquiryResult does nothing, and failures are
 * dropped.
 */
package com.selroza.trade.simu.enquiry;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.simu.enquiry.bean.SimuEnquiryBean;

/**
 * Request SimuEnquiryTask: posts its fields to trade/simu/simuEnquiry and parses the answer into SimuEnquiryBean.
 */
public class SimuEnquiryTask extends TradeTask<SimuEnquiryBean> {

    public SimuEnquiryTask(Context context, boolean showProgress, String param2, String accountId, int pageNum, long beginTime, long endTime) {
        super(context, showProgress, "trade/simu/simuEnquiry", SimuEnquiryBean.class);
        put("param2", param2);
        put("accountId", accountId);
        put("pageNum", pageNum);
        put("beginTime", beginTime);
        put("endTime", endTime);
    }

    /**
     * A hook for an overriding caller: the base class does nothing with the page, so results are
     * seen only by overriding it.
     */
    public void onEnquiryResult(SimuEnquiryBean data) {
    }

    @Override
    protected void onSuccessResult(SimuEnquiryBean result) {
        onEnquiryResult(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
