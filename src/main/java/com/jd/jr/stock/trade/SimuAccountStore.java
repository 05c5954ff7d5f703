/*
 * Stores a single simulated-trading account string in preferences under "first_simu_account".
 * Saving an empty string, as clearTradeData in TradeNavigator does, makes hasFirstSimuAccount
 * report false.
 */
package com.jd.jr.stock.trade;

import android.content.Context;

import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.utils.StringUtils;

public class SimuAccountStore {

    public static boolean hasFirstSimuAccount(Context context) {
        String account = getFirstSimuAccount(context);
        return !StringUtils.isEmpty(account);
    }

    public static void saveFirstSimuAccount(Context context, String account) {
        PrefsStore.getInstance(context).putString2("first_simu_account", account);
    }

    public static String getFirstSimuAccount(Context context) {
        return PrefsStore.getInstance(context).getString("first_simu_account", "");
    }

}
