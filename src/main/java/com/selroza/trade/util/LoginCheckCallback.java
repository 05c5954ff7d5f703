/*
 * After a successful login, reruns the trade delegate's account check for the held activity with a
 * listener that does nothing, so only the check's own side effects follow, such as saving account
 * data or opening the account page; failed logins are ignored.
 */
package com.selroza.trade.util;

import android.app.Activity;

import com.selroza.frame.login.callback.LoginCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginCheckCallback implements LoginCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    TradeJumpDelegate1 delegate;
    Activity activity;

    @Override
    public void onLoginFailed(String msg) {
    }

    @Override
    public void onLoginSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3039, new Class[0], Void.TYPE);
        } else {
            delegate.checkAndJump(activity, delegate.noopListener);
        }

    }
}
