package com.selroza.stock.market;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.jd.jr.stock.core.template.TemplatePageTest;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.market.ui.fragment.MarketPlaceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The market tab: its channel page (marketplace) from the stand-in server, with the indices and the A-share gainers the server computes. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class MarketPlaceTest {

    @Test
    public void theTabShowsTheIndicesAndTheGainers() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MarketPlaceFragment.newInstance()).commitNow();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !(shown.contains("上证指数") && shown.contains("招商银行")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            shown.clear();
            TemplatePageTest.texts(activity.getWindow().getDecorView(), shown);
        }
        // the indices: base times the market's mean close against the first day; the gainers: change rate, highest first
        assertTrue(shown.toString(), shown.contains("市场"));
        assertTrue(shown.toString(), shown.contains("上证指数") && shown.contains("2421.30") && shown.contains("恒生指数"));
        assertTrue(shown.toString(), shown.indexOf("招商银行") < shown.indexOf("平安银行") && shown.indexOf("平安银行") < shown.indexOf("五粮液"));
        assertTrue(shown.toString(), shown.contains("+3.63%"));
    }
}
