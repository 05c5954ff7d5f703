package com.selroza.frame.store;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The US account of the signed-in user, as the US login stores it (trade's
 * AccountHelper.saveAccountInfo: JSON under "usAccountInfo" in the "trade_account" preferences).
 */
public class UserStore {

    private static String read(Context context, String field) {
        String json = context.getApplicationContext().getSharedPreferences("trade_account", Context.MODE_PRIVATE)
                .getString("usAccountInfo", "");
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject info = JSON.parseObject(json);
            String value = info == null ? null : info.getString(field);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUsAccountNo(Context context) {
        return read(context, "accountNo");
    }

    public static String getUsAccountName(Context context) {
        return read(context, "username");
    }
}
