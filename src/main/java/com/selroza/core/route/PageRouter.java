package com.selroza.core.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.frame.utils.IntentUtils;

/**
 * Leaves the screen in front for the main screen (the screens above it close), when a notification
 * for the user arrives; a request code other than 0 asks the main screen for a result.
 */
public class PageRouter {

    private static final PageRouter instance = new PageRouter();

    public static PageRouter getInstance() {
        return instance;
    }

    public void route(Context context, int requestCode) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.navigation.activity.NavigationActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (requestCode != 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
