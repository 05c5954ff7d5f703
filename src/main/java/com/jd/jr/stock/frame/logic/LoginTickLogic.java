/*
 * Keeps a process-wide singleton that records the kind of the current activity and opens the login
 * route. launchLogin navigates only when given an Activity. It starts the route for a result with
 * request code 9014 and FLAG_ACTIVITY_CLEAR_TOP, and it silently ignores any other context.
 */
package com.jd.jr.stock.frame.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;

public class LoginTickLogic {

    public enum TypeActivity {
        BASE,
        TRADE
    }

    /**
     * Stays BASE until setActivityType changes it; the singleton keeps it for the whole process.
     */
    private TypeActivity activityType = TypeActivity.BASE;

    private static volatile LoginTickLogic instance;

    private LoginTickLogic() {
    }

    public static LoginTickLogic getInstance() {
        if (instance == null) {
            synchronized (LoginTickLogic.class) {
                if (instance == null) {
                    instance = new LoginTickLogic();
                }
            }
        }
        return instance;
    }

    public void setActivityType(TypeActivity typeActivity) {
        this.activityType = typeActivity;
    }

    public void launchLogin(Context mContext) {
        if (mContext instanceof Activity) {
            Router.getInstance().build(RouterPaths.getPath("gonav"))
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigateForResult((Activity) mContext, 9014);
        }
    }

    /**
     * Does nothing when called.
     */
    public void onLoginCancelled(Context mContext) {
    }
}
