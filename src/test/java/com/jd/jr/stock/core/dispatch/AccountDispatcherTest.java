package com.jd.jr.stock.core.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.web.activity.JDWebAccountActivity;
import com.selroza.stock.navigation.OpenAccountHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The account side of the dispatchers as the app wires it (AppInitializer hands AccountDispatcher an
 * OpenAccountHandler): the open-account jump after a login (the main screen's result 9009) asks the
 * server for the "quickly_openaccount" ad and, with none running, opens the account pages' bank choice.
 */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class AccountDispatcherTest {

    @Test
    public void theOpenAccountJumpWithoutAnAdOpensTheBankChoice() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextUtils.setAppContext(home.getApplication());
        AccountDispatcher.getInstance().setListener(new OpenAccountHandler());
        com.selroza.stock.app.AppInitializer.getInstance(); // the app's web host (on the server) as its start sets it

        AccountDispatcher.getInstance().dispatchLogin(home);
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            opened = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(JDWebAccountActivity.class.getName(), opened.getComponent().getClassName());
        String url = opened.getStringExtra(JDWebAccountActivity.PARAM_WEB_URL);
        assertEquals(StubServer.start().baseUrl() + "JDStockWeb/jd/html/select-bank.html", url);
        // the server's page, under its title, lists the brokers
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        assertTrue(page.contains("<title>选择开户券商</title>") && page.contains("<li>示例证券</li>"));
        // the web page fills the screen
        JDWebAccountActivity screen = Robolectric.buildActivity(JDWebAccountActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        com.selroza.stock.app.OnScreen.assertShown(screen, screen.findViewById(com.jd.jr.stock.web.R.id.fragmentContent));
    }
}
