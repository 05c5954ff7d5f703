/*
 * Forwards share requests to one handler registered at runtime and kept in a static field, so
 * setShareHandler must run before sharing; while the handler is null, both share calls do nothing.
 */
package com.jd.jr.stock.frame.share;

import android.app.Activity;
import android.content.Context;

import com.jd.jr.stock.frame.share.inter.IShareHandler;

import java.util.HashMap;

public class ShareManager {
    private static IShareHandler handler;

    public static void setShareHandler(IShareHandler handler) {
        ShareManager.handler=handler;
    }

    public static void share(Context context, HashMap<String,String> shareParam) {
        if (handler != null) {
            handler.share(context, shareParam);
        }
    }

    /**
     * The request code is passed along with the activity to the handler's matching overload.
     */
    public static void share(Activity activity, HashMap<String, String> shareParam, int requestCode) {
        if (handler != null) {
            handler.share(activity, shareParam, requestCode);
        }
    }
}
