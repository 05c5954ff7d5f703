package com.selroza.market.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.selroza.frame.app.AppApplication;
import com.selroza.market.quotes.ui.activity.USMarketEtfFilterListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The US ETF filter's result page: the stand-in server's ETFs that pass the filter the user set (a price range). */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class EtfFilterListTest {

    @Test
    public void onlyTheEtfsInsideThePriceRangeAreListed() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // the filter page hands on its options' JSON with the user's range (SPY trades above 500, QQQ below)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), USMarketEtfFilterListActivity.class)
                .putExtra("result", "{\"rangeList\":[{\"name\":\"current\",\"min\":\"0\",\"max\":\"500\"}],\"chooseList\":[]}");
        USMarketEtfFilterListActivity activity = Robolectric.buildActivity(USMarketEtfFilterListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_etf_list_filter);
        AbstractRecyclerAdapter adapter = (AbstractRecyclerAdapter) list.getAdapter();
        for (int i = 0; i < 200 && adapter.getListSize() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(list.getHeight() > 0); // the page gives its list the room under the title bar
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, adapter.getListSize());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_etf_name);
        assertEquals("Invesco QQQ", name.getText().toString());
    }
}
