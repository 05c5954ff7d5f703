package com.selroza.stock.stat;

import com.jd.jr.stock.frame.user.UserManager;

/** Values the app's statistics events carry. */
public class StatHelper {

    /** The "type" of a personal centre event: whether the user is signed in. */
    public static String getStatType() {
        return UserManager.isLogin() ? "已登录" : "未登录";
    }
}
