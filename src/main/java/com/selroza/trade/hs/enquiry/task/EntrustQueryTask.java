package com.selroza.trade.hs.enquiry.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.enquiry.bean.TransEntrustBean;

/**
 * Request EntrustQueryTask: posts its fields to trade/hs/entrustQuery and parses the answer into TransEntrustBean.
 */
public class EntrustQueryTask extends TradeTask<TransEntrustBean> {

    public EntrustQueryTask(Context context, boolean showProgress, String brokerageCode, String account, int nextPageNo) {
        super(context, showProgress, "trade/hs/entrustQuery", TransEntrustBean.class);
        put("brokerageCode", brokerageCode);
        put("account", account);
        put("nextPageNo", nextPageNo);
    }

    public void onSuccess(TransEntrustBean result) {
    }

    public void onFailure(String errorCode, String errorMsg) {
    }

    /** The page to fetch and the range of dates (yyyyMMdd, empty for today) with the page size. */
    public void setParams(int pageNum, String startDate, String endDate, String pageSize) {
        put("pageNum", pageNum);
        put("startDate", startDate);
        put("endDate", endDate);
        put("pageSize", pageSize);
    }

    @Override
    protected void onSuccessResult(TransEntrustBean result) {
        onSuccess(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onFailure(code, message);
    }
}
