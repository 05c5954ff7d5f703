package com.selroza.trade.hs.buysell.fragment;

import android.content.Context;

import com.selroza.frame.utils.DesUtils;
import com.selroza.trade.TradeAccountHelper;

/** The stock's quote, limits and what the account may trade of it, for the current broker's account. */
class StockInfoTask extends MaxBuyableTask {

    StockInfoTask(TransBuyFragment fragment, Context context, boolean showProgress, String code) {
        super(fragment, context, showProgress, TradeAccountHelper.getBrokerCode(context), DesUtils.encrypt(TradeAccountHelper.getAccount(context)),
                code, fragment.isBuy ? "0B" : "0S", "", 0d);
    }
}
