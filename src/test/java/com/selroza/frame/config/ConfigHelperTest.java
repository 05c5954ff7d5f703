package com.selroza.frame.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Config job: the "stock" config fetched from the server and saved where ConfigManager keeps it
 * ("jdstock_stock") gives the page addresses and texts the screens ask ConfigHelper for.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

    @Test
    public void savedServerConfigAnswersThePageAddresses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", ConfigHelper.getHelpCenterUrl(app));

        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        // saved as the app saves it: the bean ConfigManager parsed, keys without a field are lost
        ConfigManager.getInstance().requestConfig(app, "stock", bean -> true);
        for (int i = 0; i < 500 && PrefsStore.getInstance(app).getString("jdstock_stock", "").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals("https://m.stock.example/help", ConfigHelper.getHelpCenterUrl(app));
        assertEquals("下拉刷新", ConfigHelper.getRefreshTips(app)[0]); // the pull-down list's tip (ProRefreshView)
        assertEquals(300, ConfigHelper.getCommentMaxLength(app)); // the web page's comment box
    }
}
