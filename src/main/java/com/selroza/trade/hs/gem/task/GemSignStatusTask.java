/*
 * Asks for the sign status of a b_num and account, never with a progress indicator, and passes the
 * parsed GemResultBean to onResult; a failure reaches no hook.
 */
package com.selroza.trade.hs.gem.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.gem.bean.GemResultBean;

/**
 * Request GemSignStatusTask: posts its fields to trade/hs/gemSignStatus and parses the answer into GemResultBean.
 */
public class GemSignStatusTask extends TradeTask<GemResultBean> {

    public GemSignStatusTask(Context context, String b_num, String account) {
        super(context, false, "trade/hs/gemSignStatus", GemResultBean.class);
        put("b_num", b_num);
        put("account", account);
    }

    /**
     * Called only on success; empty here for callers to override.
     */
    public void onResult(GemResultBean resultBean) {
    }

    @Override
    protected void onSuccessResult(GemResultBean result) {
        onResult(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
