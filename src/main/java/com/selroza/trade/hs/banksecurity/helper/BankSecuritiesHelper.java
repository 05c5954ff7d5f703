package com.selroza.trade.hs.banksecurity.helper;

import android.content.Context;

import com.selroza.trade.TradeAccountHelper;

/**
 * Rules of the bank-securities transfer page.
 */
public class BankSecuritiesHelper {

    /** The switches to another bank card or fund account are hidden while no broker is signed in. */
    public static boolean isSwitchHidden(Context context) {
        return TradeAccountHelper.getCurrentBrokerage(context) == null;
    }
}
