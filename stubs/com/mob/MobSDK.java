package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (the ShareSDK runtime, which no registry serves): the app only initialises it at
 * start. Nothing is shared through it here; init keeps the application context.
 */
public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
