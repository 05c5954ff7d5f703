package com.selroza.frame.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jd.jr.stock.frame.http.bean.JRequest;
import com.jd.jr.stock.frame.http.bean.JResponse;
import com.jd.jr.stock.frame.http.client.HttpClient;
import com.jd.jr.stock.frame.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

        JRequest request = new JRequest();
        request.mUrl = StubServer.start().baseUrl() + "properties/getJson?pk=stock&pv=0";
        JResponse response = HttpClient.getInstance().execute(request, "get");
        assertTrue(response.isSuccess);
        PrefsStore.getInstance(app).putString2("jdstock_stock", response.mBodyString);

        assertEquals("https://m.stock.example/help", ConfigHelper.getHelpCenterUrl(app));
        assertEquals("下拉刷新", ConfigHelper.getRefreshTips(app)[0]);
        assertEquals(500, ConfigHelper.getCommentMaxLength(app));
    }
}
