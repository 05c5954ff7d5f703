/*
 * Routes the user from this personal-center entry screen to the login screen or the personal home
 * screen, based on stored login state. On creation it initializes the application, then checks
 * saved user info and the A2 credential, refreshing or quick-logging-in through callbacks given
 * this activity. When launchMode is 0 the portal finishes after starting its target.
 */
package com.selroza.stock.personal.ui;

import android.content.Intent;
import android.os.Bundle;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.stock.app.JApplication;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.personal.ui.activity.PersonalHomeActivity;

import jd.wjlogin_sdk.common.WJLoginHelper;

public class PersonalPortalActivity extends BaseActivity {

    private static int launchMode;

    private WJLoginHelper loginHelper;

    public PersonalPortalActivity() {
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "个人中心入口";
        JApplication.init();
        checkLoginState();
    }

    private void checkLoginState() {
        loginHelper = UserManager.getLoginHelper();
        if (!loginHelper.isExistsUserInfo()) {
            openLogin();
        } else {
            // A stored, unexpired A2 goes straight home unless it needs refreshing, whose result
            // arrives asynchronously in a callback holding this activity.
            if (loginHelper.isExistsA2() && !loginHelper.checkA2TimeOut()) {
                if (loginHelper.checkA2IsNeedRefresh()) {
                    loginHelper.refreshA2(new RefreshA2Callback(this));
                } else {
                    openHome();
                }
            } else {
                // A missing or expired A2 falls back to quick login unless a password must be
                // entered again.
                if (loginHelper.isNeedPwdInput()) {
                    openLogin();
                } else {
                    loginHelper.quickLogin(new QuickLoginCallback(this));
                }
            }
        }
    }

    /**
     * Package-private, so other classes in this package can route here; finishing when launchMode
     * is 0 removes the portal from the back stack.
     */
    final void openLogin() {
        LoginActivity.start(this, launchMode);
        if (launchMode == 0) {
            finish();
        }
    }

    final void openHome() {
        PersonalHomeActivity.start(this, launchMode);
        if (launchMode == 0) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the result of the started screen as this activity's own result.
        finishWithResultIntent(resultCode, data);
    }
}
