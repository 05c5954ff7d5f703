/*
 * Puts each constructor argument under the key of the same name; for a first page TransferHelper
 * passes an empty keyStr. Nothing handles success here, so a caller overrides onSuccessResult
 * itself, as TransferHelper does, and failures go to the empty onExecFault hook.
 */
package com.selroza.trade.hs.banksecurity.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.banksecurity.bean.TradeTransferListBean;

/**
 * Request QueryTransferListTask: posts its fields to trade/hs/queryTransferList and parses the answer into TradeTransferListBean.
 */
public class QueryTransferListTask extends TradeTask<TradeTransferListBean> {

    public QueryTransferListTask(Context context, boolean showProgress, String exCode, String currency, String extInst, String keyStr, int param6, String desUtil, String param8, String param9, String param10) {
        super(context, showProgress, "trade/hs/queryTransferList", TradeTransferListBean.class);
        put("exCode", exCode);
        put("currency", currency);
        put("extInst", extInst);
        put("keyStr", keyStr);
        // param6 goes as an int, and the other fields go as strings.
        put("param6", param6);
        put("desUtil", desUtil);
        put("param8", param8);
        put("param9", param9);
        put("param10", param10);
    }

    public void onExecFault(String errorCode, String errorInfo) {
    }

    @Override
    protected void onSuccessResult(TradeTransferListBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
        onExecFault(code, message);
    }
}
