package com.selroza.core.e;

import android.content.Context;

import com.jd.jr.stock.core.version.VersionStore;

/**
 * The launch screen's first-launch state: 0 until the guide page has stored the app's version code
 * (GuideActivity.enterMain), so that the privacy agreement is shown before anything else.
 */
public class PermissionUtils {

    public static int getState(Context context) {
        return VersionStore.getVersionCode(context);
    }
}
