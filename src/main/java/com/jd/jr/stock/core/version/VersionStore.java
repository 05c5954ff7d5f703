package com.jd.jr.stock.core.version;

import android.content.Context;

import com.jd.jr.stock.frame.prefs.PrefsStore;

public class VersionStore {


    public static void setVersionCode(Context ctx, int version) {
        PrefsStore p = PrefsStore.getInstance(ctx);
        p.putInt2("versioncode", version);

    }

    public static int getVersionCode(Context ctx) {
        PrefsStore p = PrefsStore.getInstance(ctx);
        return p.getInt("versioncode", 0);
    }
}
