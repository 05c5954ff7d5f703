package com.jd.jr.stock.frame.extra;

import android.content.Context;

/**
 * The optional start work that AppConfig2.enableExtraInit switches on (the app turns it off). It runs
 * once per process; nothing in this build adds work to it, so it does nothing.
 */
public class ExtraInitializer {

    private static volatile ExtraInitializer instance;

    public static ExtraInitializer getInstance() {
        if (instance == null) {
            synchronized (ExtraInitializer.class) {
                if (instance == null)
                    instance = new ExtraInitializer();
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
    }
}
