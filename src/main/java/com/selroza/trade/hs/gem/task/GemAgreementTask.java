/*
 * Sends the agreement request for a company and account, never with a progress indicator; both
 * result hooks are empty, so the answer and any failure are dropped unless a subclass overrides
 * them.
 */
package com.selroza.trade.hs.gem.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.gem.bean.GemResultBean;

/**
 * Request GemAgreementTask: posts its fields to trade/hs/gemAgreement and parses the answer into GemResultBean.
 */
public class GemAgreementTask extends TradeTask<GemResultBean> {

    public GemAgreementTask(Context context, String companyId, String account) {
        super(context, false, "trade/hs/gemAgreement", GemResultBean.class);
        put("companyId", companyId);
        put("account", account);
    }

    @Override
    protected void onSuccessResult(GemResultBean result) {
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
