package com.selroza.frame.store;

import android.content.Context;

/** The refresh interval of the securities account pages, as the broker's trade status gives it ("trade_account" preferences). */
public class FlushTimeStore {

    public static void saveFlushTime(Context context, long flushTime) {
        context.getApplicationContext().getSharedPreferences("trade_account", Context.MODE_PRIVATE)
                .edit().putLong("flushTime", flushTime).apply();
    }
}
