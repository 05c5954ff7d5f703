package com.selroza.frame.login;

import android.content.Context;

import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;

import jd.wjlogin_sdk.common.WJLoginHelper;

/** The signed-in user as the selroza screens ask for it: a front to LoginUtils and UserInfoManager. */
public class LoginHelperProvider {

    /** Login state when the "my" tab was last shown, to notice a change. */
    private static boolean lastLoginState;

    public static boolean isLogin() {
        return LoginUtils.hasPin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static String getPin() {
        return isLogin() ? LoginUtils.getPin2() : "";
    }

    public static String getUserPin() {
        return getPin();
    }

    public static String getGpsp() {
        return isLogin() ? LoginUtils.getA22() : "";
    }

    public static String getMobile() {
        return LoginUtils.getJdMobile();
    }

    public static String getUserPhone() {
        return getMobile();
    }

    public static String getAvatarUrl() {
        return LoginUtils.getUserHeadImage();
    }

    public static String getNickName(Context context) {
        return LoginUtils.getNickName();
    }

    public static boolean isVerified() {
        return LoginUtils.isVerify();
    }

    /** The signed-in user is the one with that id. */
    public static boolean isCurrentUser(Context context, String userId) {
        return isLogin() && LoginUtils.isCurrentUser(userId);
    }

    public static boolean isLoginUser(Context context, String userId) {
        return isCurrentUser(context, userId);
    }

    /** An expert (strategist) account: user type other than 0, the ordinary user. */
    public static boolean isStrategist() {
        return isLogin() && UserInfoManager.getInstance().getUserType() != 0;
    }

    public static boolean isNormalUser() {
        return isLogin() && UserInfoManager.getInstance().getUserType() == 0;
    }

    public static boolean isAdmin() {
        return false;
    }

    public static boolean isVip() {
        return false;
    }

    /** Rewards are for signed-in users who are not the expert themselves. */
    public static boolean canReward() {
        return isLogin() && !isStrategist();
    }

    /** No simulated trading in the app embedded in a host app (SDK mode). */
    public static boolean isSimuTradeDisabled() {
        return com.jd.jr.stock.frame.app.AppConfig2.isSdkMode;
    }

    public static WJLoginHelper getLoginHelper() {
        return LoginUtils.getWJLoginHelper();
    }

    public static boolean getLastLoginState() {
        return lastLoginState;
    }

    public static void setLastLoginState(boolean loggedIn) {
        lastLoginState = loggedIn;
    }

    /** "1" when rises show red (the default), "0" when green. */
    public static String getRedGreenFlag(Context context) {
        return PrefsStore.getInstance(context).getBoolean("red_up", true) ? "1" : "0";
    }

    public static void openUrl(Context context, String url) {
        LoginUtils.openWapPage(context, "", url);
    }
}
