package com.selroza.core.router;

import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.user.LoginUtils;

/**
 * The jump calls of the com.selroza modules: a jump JSON ({"t": route type, "p": parameter, ...})
 * or a route type with its parameter becomes the Intent of the screen registered for it, as
 * {@link IntentFactory} builds it; null when nothing is registered.
 */
public class IntentRouter {

    public static Intent createIntent(Context context, String jumpJson) {
        return IntentFactory.createIntent(context, jumpJson);
    }

    public static Intent buildIntent(Context context, String jumpJson) {
        return IntentFactory.createIntent(context, jumpJson);
    }

    public static Intent getJumpIntent(Context context, String jumpJson) {
        return IntentFactory.createIntent(context, jumpJson);
    }

    public static Intent createIntent(Context context, String type, String param, String title) {
        return IntentFactory.create(context, type, param, title);
    }

    /** Opens the web page container on url with the given intent flags. */
    public static void startWapActivity(Context context, String type, String url, String title, int flags) {
        IntentFactory.openPage(context, type, url, title, flags);
    }

    /** The url with the signed-in user's sid appended, unless it has one already. */
    public static String appendSid(Context context, String url) {
        if (url == null || url.contains("sid=")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "sid=" + LoginUtils.getDecryptedPin();
    }
}
