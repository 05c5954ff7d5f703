package com.selroza.frame.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jd.jr.stock.frame.app.AppConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Config job: the app's start (the manifest's Application) loads the "baseInfo" config from the server,
 * and ConfigHelper answers the page addresses and texts the screens ask it for from what was loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

    @BeforeClass
    public static void pointTheAppAtTheStandInServer() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
    }

    @Test
    public void theStartLoadsTheConfigConfigHelperReads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500 && ConfigHelper.getServicePhone(app).isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals("95118", ConfigHelper.getServicePhone(app)); // the web page's hotline
        String server = StubServer.start().baseUrl();
        assertEquals(server + "m.stock.example/help", ConfigHelper.getHelpUrl(app)); // the help centre link, on the server
        assertEquals(server + "m.stock.example/expert/share", ConfigHelper.getExpertShareUrl(app)); // an expert's share page
        assertEquals(server + "m.stock.example/password/forget?appid=xxjskxx", java.net.URLDecoder.decode(ConfigHelper.getForgetPasswordUrl(app), "UTF-8"));
        assertEquals("下拉刷新", ConfigHelper.getRefreshTips(app)[0]); // the pull-down list's tip (ProRefreshView)
        assertEquals(300, ConfigHelper.getCommentMaxLength(app)); // the web page's comment box
    }
}
