package com.jd.jr.stock.frame.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host lookup that HttpTask2 asks before a request (AppInitializer sets it up): a host gives its
 * address; a host that can't be resolved gives nothing, so the request keeps the configured host.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class DnsHelperTest {

    @Test
    public void aHostGivesItsAddressAndAnUnresolvableOneNothing() {
        DnsHelper dns = DnsHelper.getInstance();
        dns.init(RuntimeEnvironment.getApplication());

        assertEquals("127.0.0.1", dns.resolveHost("127.0.0.1"));
        assertEquals("127.0.0.1", dns.resolveHost("localhost"));
        assertNull(dns.resolveHost("[::1"));
        assertNull(dns.resolveHost(""));
    }
}
