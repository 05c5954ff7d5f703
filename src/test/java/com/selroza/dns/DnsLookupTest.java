package com.selroza.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.bean.VersionFuncsBean;
import com.jd.jr.stock.frame.device.DnsHelper;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.personal.request.VersionFuncsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/**
 * DNS lookups as the app's start sets them up (DnsHelper.init): a request to the server's host name goes
 * to the address the lookup gives, with the setting's port (the stand-in tells the host it was asked on
 * in the version check's download address).
 */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class DnsLookupTest {

    @Test
    public void aRequestGoesToTheResolvedAddressOfTheServerHost() throws Exception {
        String server = StubServer.start().baseUrl();
        int port = Integer.parseInt(server.replaceAll(".*:(\\d+).*", "$1"));
        System.setProperty(AppConstants.SERVER_PROPERTY, "http://localhost:" + port + "/");
        // SERVER_HOST is a static worked out from the property, so it must be recomputed after the
        // property changes or requests keep the old host.
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        try {
            request(port);
        } finally {
            // the other tests' setting
            System.setProperty(AppConstants.SERVER_PROPERTY, server);
            AppConstants.SERVER_HOST = AppConstants.serverHost();
        }
    }

    private static void request(int port) throws Exception {
        // Plain http, so the request goes to the stub's unencrypted port.
        AppConfig2.isHttps = false;
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextUtils.setAppContext(activity.getApplication());
        DnsHelper.getInstance().init(activity);
        assertEquals("127.0.0.1:" + port, DnsHelper.getInstance().resolveHost("localhost:" + port));

        // A final holder the anonymous callback can fill; it stays null until the request
        // succeeds.
        final AtomicReference<VersionFuncsBean> answer = new AtomicReference<>();
        new VersionFuncsRequest(activity, false) {
            @Override
            protected void onExecSuccess(VersionFuncsBean bean) {
                answer.set(bean);
            }
        }.exec();
        // Up to 300 rounds, each moving the main looper on by 50 ms and sleeping 20 ms of real
        // time, so the wait lasts about 6 seconds before the null check fails.
        for (int i = 0; i < 300 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotNull("no answer to version/funcs", answer.get());
        assertEquals("http://127.0.0.1:" + port + "/download/core-pages.json", answer.get().data.androidAdress);
    }
}
