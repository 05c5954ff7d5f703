package com.selroza.trade.simu.manager;

import android.content.Context;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.trade.simu.bean.TradeSimuAccountBean;
import com.selroza.trade.TradeConfig;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.simu.callback.ResultCallback;

/**
 * Opens (on first use) and reads the user's simulated-trading account, and keeps what the pages
 * check: the account status ("0" just opened with its virtual money, "1" in use) and the account id
 * of type "4".
 */
public class SimuDataManager {

    /** The answer: the simulated account and whether this request opened it. */
    public static class AccountBean extends TradeSimuAccountBean {
        public boolean newAccount;
    }

    private TradeTask<AccountBean> task;

    public void queryAccount(final Context context, final ResultCallback callback) {
        if (task != null) task.cancelTask(true);
        task = new TradeTask<AccountBean>(context, false, "simu/account", AccountBean.class) {
            {
                put("nickName", LoginUtils.getNickName());
            }

            @Override
            protected void onSuccessResult(AccountBean result) {
                if (result.data != null) {
                    String status = result.newAccount ? "0" : "1";
                    TradeConfig.saveSimuStatus(context, status);
                    TradeConfig.saveSimuAccountStatus(context, status);
                    TradeConfig.saveAccountId(context, "4", result.data.portfolioId);
                }
                if (callback != null) callback.onResult(result.data != null);
            }

            @Override
            protected void onFailureResult(String code, String message) {
                if (callback != null) callback.onResult(false);
            }
        };
        task.exec();
    }

    public void initAccount(Context context, ResultCallback callback) {
        queryAccount(context, callback);
    }
}
