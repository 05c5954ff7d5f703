package com.selroza.trade;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The simulated-trading account kept on the device: its status ("0" when it is open), the
 * account status of the simulated account page, and the account id of each account type ("4"
 * is the simulated A-share account).
 */
public class TradeConfig {

    private static final String PREFS = "trade_simu";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveSimuStatus(Context context, String status) {
        prefs(context).edit().putString("simuStatus", status).apply();
    }

    public static String getSimuStatus(Context context) {
        return prefs(context).getString("simuStatus", "");
    }

    public static void saveSimuAccountStatus(Context context, String status) {
        prefs(context).edit().putString("simuAccountStatus", status).apply();
    }

    public static String getSimuAccountStatus(Context context) {
        return prefs(context).getString("simuAccountStatus", "");
    }

    public static void saveAccountId(Context context, String accountType, String accountId) {
        prefs(context).edit().putString("accountId_" + accountType, accountId).apply();
    }

    public static String getAccountId(Context context, String accountType) {
        return prefs(context).getString("accountId_" + accountType, "");
    }
}
