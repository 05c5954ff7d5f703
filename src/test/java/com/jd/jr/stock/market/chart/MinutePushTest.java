package com.jd.jr.stock.market.chart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.market.chart.bean.USDataMinBean;
import com.jd.jr.stock.market.chart.view.MinChartView;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.jd.jr.stock.market.detail.custom.StockDetailFragment;
import com.jd.jr.translator.Translator;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.b.TimeSharePush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.Date;

import stubserver.StubServer;

/** A time-division push to an A-share's detail page moves its minute line: a tick in the last point's minute replaces
 * that point, a tick in the next minute is added after it. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class MinutePushTest {

    private static MinChartView minChart(View v) {
        if (v instanceof MinChartView) return (MinChartView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MinChartView c = minChart(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    private static StockDetailFragment page(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof StockDetailFragment) return (StockDetailFragment) f;
            StockDetailFragment inner = f == null ? null : page(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void aTickReplacesTheLastMinutesPointOrFollowsIt() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String skip = RouterBuilder.getInstance().newBuilder().setType("gos").setCode("SH600519").setStockType("0").toJson();
        Router.getInstance().build(RouterPaths.of("gos")).withParam("key_skip_param", skip).navigate(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        StockDetailContainerActivity activity = Robolectric.buildActivity(StockDetailContainerActivity.class, intent).setup().get();
        MinChartView chart = null;
        for (int i = 0; i < 600 && (chart == null || chart.getAdapter() == null || chart.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            chart = minChart(activity.getWindow().getDecorView());
        }
        int points = chart.getAdapter().getCount();
        USDataMinBean last = (USDataMinBean) chart.getAdapter().getItem(points - 1);

        TimeSharePush.TimeSharePushMessage tick = new TimeSharePush.TimeSharePushMessage();
        tick.symbol = ColorUtils2.buildSymbol("CN", "CN-SH600519"); // as the page builds it from its market and unique code
        tick.price = BigDecimal.valueOf(last.cur + 5);
        tick.avgPrice = tick.volume = tick.amount = tick.high = tick.low = tick.open = BigDecimal.ONE;
        tick.time = new Date(last.td);
        page(activity.getSupportFragmentManager()).onMessage(MessageType.TOPIC_MKT_TIMEDIV_PUSH, Translator.pack2Bytes(tick));
        ShadowLooper.idleMainLooper();

        assertEquals(points, chart.getAdapter().getCount());
        assertEquals(last.cur + 5, ((USDataMinBean) chart.getAdapter().getItem(points - 1)).cur, 0.001);

        tick.price = BigDecimal.valueOf(last.cur + 6); // the next minute's tick is added after it
        tick.time = new Date(last.td + 60000);
        page(activity.getSupportFragmentManager()).onMessage(MessageType.TOPIC_MKT_TIMEDIV_PUSH, Translator.pack2Bytes(tick));
        ShadowLooper.idleMainLooper();
        assertEquals(points + 1, chart.getAdapter().getCount());
        assertEquals(last.cur + 6, ((USDataMinBean) chart.getAdapter().getItem(points)).cur, 0.001);
    }
}
