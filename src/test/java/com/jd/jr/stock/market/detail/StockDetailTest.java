package com.jd.jr.stock.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A stock's detail page opened by the search page's jump (route gos): title and quote from the stand-in server. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

    @Test
    public void theSearchJumpOpensTheStocksDetailWithTheServersQuote() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String skip = RouterBuilder.getInstance().newBuilder().setType("gos").setCode("SH600519").setStockType("0").toJson();
        assertTrue(Router.getInstance().build(RouterPaths.of("gos")).withParam("key_skip_param", skip).navigate(from));
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(StockDetailContainerActivity.class.getName(), intent.getComponent().getClassName());
        StockDetailContainerActivity activity = Robolectric.buildActivity(StockDetailContainerActivity.class, intent).setup().get();
        TextView price = null;
        for (int i = 0; i < 600 && (price == null || price.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            price = (TextView) activity.findViewById(R.id.tv_stock_detail_current);
            Thread.sleep(50);
        }
        assertFalse(activity.isFinishing());
        assertEquals("1276.54", price.getText().toString()); // the last close of data/market.json
        assertTrue(((TextView) activity.findViewById(R.id.tv_stock_detail_change)).getText().toString().startsWith("+"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_stock_detail_title_main)).getText().toString().startsWith("贵州茅台"));
    }
}
