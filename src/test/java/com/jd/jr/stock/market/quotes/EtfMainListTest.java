package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketEtfListMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The US ETF screen (route gomoreetf): the server's ETF categories, two to a row under the top ETFs. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class EtfMainListTest {

    @Test
    public void theCategoriesFromTheServerAreShown() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        USMarketEtfListMainActivity activity = Robolectric.buildActivity(USMarketEtfListMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_etf_list_main);
        for (int i = 0; i < 600 && ((AbstractRecyclerAdapter) list.getAdapter()).getListSize() < 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, ((AbstractRecyclerAdapter) list.getAdapter()).getListSize());
        // row 0 is the top ETFs' header
        assertEquals("股票型", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_etf_category_name)).getText().toString());
    }
}
