package com.selroza.web.loader;

import android.content.Context;

import com.jd.jr.stock.trade.hs.brokerage.task.BrokerageTask;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;

/**
 * Loads the signed-in user's brokers (trade/hs/brokerageList, type "user") into the trade store
 * (TradeAccountHelper's broker list). Without refresh a list already kept answers at once; with
 * defaultOnFailed the server answers its default broker when the user has none.
 */
public class BrokerageLoader {

    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

    private BrokerageTask task;

    public void load(Context context, boolean refresh, boolean defaultOnFailed, final LoadCallback callback) {
        final Context appContext = context.getApplicationContext();
        BrokerageManageListBean kept = TradeAccountHelper.getBrokerageList(appContext);
        if (!refresh && kept != null && kept.data != null && !kept.data.isEmpty()) {
            callback.onSuccess();
            return;
        }
        if (task != null) {
            task.execCancel(true);
        }
        task = new BrokerageTask(context, defaultOnFailed) {
            @Override
            protected void onSuccessResult(BrokerageManageListBean result) {
                TradeAccountHelper.saveBrokerageList(appContext, result);
                callback.onSuccess();
            }

            @Override
            protected void onExecFault(String errCode, String errMessage) {
                callback.onFailure();
            }
        };
        task.exec();
    }
}
