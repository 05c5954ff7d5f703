package com.selroza.stock.personal;

import android.app.Application;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.login.callback.LoginStateListener;
import com.jd.jr.stock.frame.login.manager.LoginManager;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;

import jd.wjlogin_sdk.model.FailResult;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.PersonalHandlers;
import stubserver.StubServer;

/**
 * Test setup of part personal: the app's server setting points at the stand-in server, and the demo user
 * (data/webaccount-users.json) signs in through the app's login manager and the sign-in SDK stand-in.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** The stand-in server, with the app's setting (read again, as at start) pointing at it. */
    public static StubServer server() {
        StubServer server = StubServer.start();
        System.setProperty(AppConstants.SERVER_PROPERTY, server.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        return server;
    }

    public static PersonalHandlers personal() {
        return (PersonalHandlers) server().state.get("Personal");
    }

    /** Signs the demo user in, as the login screen does. */
    public static Application demoUser() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        if (!LoginUtils.hasPin()) {
            LoginManager.getInstance().init(app, new LoginStateListener() {
                @Override
                public void onStateChanged(boolean isEmpty) {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(FailResult failResult) {
                }

                @Override
                public void onError(String errMsg) {
                }
            });
            LoginManager.getInstance().loginWithPassword("demo_user", "stock123", "", "");
            waitFor(LoginUtils::hasPin);
        }
        return app;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
