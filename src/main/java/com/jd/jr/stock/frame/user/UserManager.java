/*
 * Static facade over LoginUtils and UserInfoManager. Login state comes only from
 * LoginUtils.hasPin, and the paired names (isLogin/isLoggedIn, getPin/getUserPin,
 * getHeadImageUrl/getUserHeadUrl) share one implementation.
 */
package com.jd.jr.stock.frame.user;

import android.content.Context;

import com.jd.jr.stock.frame.prefs.UserPrefs;

import jd.wjlogin_sdk.common.WJLoginHelper;

/** Login state and the signed-in user's pin and picture (LoginUtils keeps them). */
public class UserManager {

    public static boolean isLogin() {
        return LoginUtils.hasPin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean hasPin() {
        return LoginUtils.hasPin();
    }

    public static String getPin() {
        // Logged out gives "" rather than null, so callers can concatenate the result without a
        // null check.
        return isLogin() ? LoginUtils.getPin2() : "";
    }

    public static String getUserPin() {
        return getPin();
    }

    public static String getHeadImageUrl(Context context) {
        // The context is not used, and the picture is returned whatever the login state.
        return LoginUtils.getUserHeadImage();
    }

    public static String getUserHeadUrl(Context context) {
        return getHeadImageUrl(context);
    }

    public static boolean isExpert(Context context) {
        // Any non-zero user type counts as an expert, but only while logged in.
        return isLogin() && UserInfoManager.getInstance().getUserType() != 0;
    }

    /** A test pin is set (debug builds sign in as it). */
    public static boolean isTestPin() {
        // Any non-empty stored test pin counts.
        return !com.jd.jr.stock.frame.utils.StringUtils.isEmpty(UserPrefs.getTestPin(com.jd.jr.stock.frame.utils.AppContextUtils.getAppContext()));
    }

    public static WJLoginHelper getLoginHelper() {
        return LoginUtils.getWJLoginHelper();
    }
}
