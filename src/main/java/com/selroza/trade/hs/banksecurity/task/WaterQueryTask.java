/*
 * Puts the code, account, paging and date fields under their own keys and routes failure codes to
 * onExecFault. That hook and onSuccessResult are both empty, so a bare instance discards the
 * answer, and WaterQueryTaskImpl supplies both.
 */
package com.selroza.trade.hs.banksecurity.task;

import android.content.Context;

import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.banksecurity.bean.TransferWaterBean;

/**
 * Request WaterQueryTask: one page of the account's fund flow (trade/hs/waterQuery), parsed into
 * TransferWaterBean. The page that runs it overrides onSuccessResult/onExecFault.
 */
public class WaterQueryTask extends TradeTask<TransferWaterBean> {

    public WaterQueryTask(Context context, boolean showProgress, String code, String account, int pageSize, int pageNum, String beginDate, String endDate) {
        super(context, showProgress, "trade/hs/waterQuery", TransferWaterBean.class);
        put("code", code);
        put("account", account);
        put("pageSize", pageSize);
        // Paging numbers go as ints and are not checked here, so zero or negative values are sent
        // as given.
        put("pageNum", pageNum);
        put("beginDate", beginDate);
        put("endDate", endDate);
    }

    public void onExecFault(String errorCode, String errorInfo) {
    }

    @Override
    protected void onSuccessResult(TransferWaterBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code, message);
    }
}
