package com.selroza.trade.frame.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selroza.trade.AccountHelper;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.hs.task.AccountInfoTask;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.web.bean.TradeAccountInfoBean;

/**
 * The trade home's view of the user's trade accounts: the hs broker and US sessions stored on the
 * device and the account info of the server (trade/hs/accountInfo: default companies, opened accounts).
 */
public class AccountInfoManager {

    private final Context context;
    private TradeAccountInfoBean accountInfo;

    public AccountInfoManager(Context context) {
        this.context = context;
        this.accountInfo = TradeAccountHelper.getTradeAccountInfo(context);
    }

    /** Loads the account info again and keeps it. */
    public void refreshAccountInfo() {
        new AccountInfoTask(context) {
            @Override
            public void onSuccess(TradeAccountInfoBean result) {
                if (result != null && result.data != null) {
                    accountInfo = result;
                    TradeAccountHelper.saveAccountInfo(context, result);
                }
            }
        }.execTask();
    }

    public TradeAccountInfoBean.DefaultCompanyInfo getUsDefaultCompanyInfo() {
        return accountInfo == null || accountInfo.data == null ? null : accountInfo.data.usDefaultCompayInfo;
    }

    /** A default broker with its code and server, as the trade home counts an hs login. */
    public boolean isHsLogin() {
        TradeBrokerageData broker = TradeAccountHelper.getDefaultBrokerage(context);
        return broker != null && !TextUtils.isEmpty(broker.code) && !TextUtils.isEmpty(broker.serverUrl);
    }

    /** A US session with its dealer and user, as the US entry counts a US login. */
    public boolean isUsLogin() {
        USAccountInfo info = AccountHelper.getUsAccountInfo(context);
        return !TextUtils.isEmpty(AccountHelper.getUsSessionKey(context)) && info != null
                && !TextUtils.isEmpty(info.dealerId) && !TextUtils.isEmpty(info.username);
    }

    /** The account info says the user has no US account yet. */
    public boolean isUsAccountNotOpened() {
        return accountInfo != null && accountInfo.data != null && !accountInfo.data.usOpenAccount;
    }
}
