package com.jd.jr.stock.frame.user;

import com.jd.jr.stock.frame.app.AppConfig2;

/** The signed-in user (LoginUtils keeps the login state and the user's data). */
public class UserUtils {

    public static boolean isLogin() {
        return LoginUtils.isLoggedIn();
    }

    public static String getUserId() {
        return LoginUtils.getUserId();
    }

    public static String getHeadImage() {
        return LoginUtils.getUserHeadImage();
    }

    /** Users of the app embedded in a host app (SDK mode) get no simulated trading. */
    public static boolean isLimitedUser() {
        return AppConfig2.isSdkMode;
    }
}
