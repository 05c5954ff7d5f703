/*
 * Saves and reads an integer version code in preferences under the key "versioncode"; reading
 * before any write returns 0.
 */
package com.jd.jr.stock.core.version;

import android.content.Context;

import com.jd.jr.stock.frame.prefs.PrefsStore;

public class VersionStore {


    public static void setVersionCode(Context ctx, int version) {
        PrefsStore.getInstance(ctx).putInt2("versioncode", version);

    }

    public static int getVersionCode(Context ctx) {
        return PrefsStore.getInstance(ctx).getInt("versioncode", 0);
    }
}
