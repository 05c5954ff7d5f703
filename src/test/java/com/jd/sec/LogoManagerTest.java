package com.jd.sec;

import android.app.Application;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The device's security id: without the service none is kept and it is asked again later; the
 * service's answer is kept and given from then on.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LogoManagerTest {

    @After
    public void tearDown() {
        System.setProperty("stock.server", StubServer.start().baseUrl());
    }

    @Test
    public void eidIsAskedKeptAndAskedAgainAfterAFailure() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        LogoManager logo = LogoManager.getInstance(RuntimeEnvironment.getApplication());
        System.setProperty("stock.server", "http://127.0.0.1:1/");
        assertFalse(logo.requestEid(LogoManager.ServerLocation.CHA));
        assertEquals("", logo.getLogo());

        System.setProperty("stock.server", StubServer.start().baseUrl());
        logo.initInBackground(LogoManager.ServerLocation.CHA);
        for (int i = 0; i < 300 && logo.getLogo().isEmpty(); i++) {
            Thread.sleep(10);
        }
        String eid = logo.getLogo();
        assertTrue(eid, eid.startsWith("eid") && eid.length() == 43);
        // kept: a second start asks nothing and gives the same id
        logo.initInBackground(LogoManager.ServerLocation.CHA);
        assertEquals(eid, logo.getLogo());
    }
}
