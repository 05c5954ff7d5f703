package com.selroza.trade;

import android.app.Activity;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.personal.PersonalServer;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The trade tests' start: the app talks to the stand-in server and the demo user is signed in. */
public final class TradeTestServer {

    private TradeTestServer() {
    }

    /** An activity to open the trade pages from. */
    public static Activity serveSignedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextUtils.setAppContext(activity.getApplication());
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        PersonalServer.signInDemoUser();
        return activity;
    }
}
