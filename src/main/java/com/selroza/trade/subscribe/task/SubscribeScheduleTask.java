/*
 * Fetches the subscription schedule of one security by its code. Only a success is passed on, to
 * the overridable onResult hook.
 */
package com.selroza.trade.subscribe.task;

import android.content.Context;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.subscribe.bean.SubscribeScheduleBean;

/**
 * Request SubscribeScheduleTask: posts its fields to trade/subscribe/subscribeSchedule and parses the answer into SubscribeScheduleBean.
 */
public class SubscribeScheduleTask extends TradeTask<SubscribeScheduleBean> {

    public SubscribeScheduleTask(Context context, String secuCode) {
        super(context, false, "trade/subscribe/subscribeSchedule", SubscribeScheduleBean.class);
        // secuCode is the only field put, and the progress flag is fixed at false in the call
        // above.
        put("secuCode", secuCode);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onResult(SubscribeScheduleBean dataBean) {
    }

    @Override
    protected void onSuccessResult(SubscribeScheduleBean result) {
        onResult(result);
    }

    @Override
    protected void onFailureResult(String code, String message) {
    }
}
