/*
 * Adds the US ETF same-category fragment to a bare FragmentActivity with the arguments a detail
 * page would give it: a serialized StockDetailState for SPY and a tab title. It then checks that
 * the list loaded from StubServer holds exactly one ETF, and names that ETF. The server settings,
 * the model and the arguments must all be in place before the fragment is attached.
 */
package com.jd.jr.stock.market.detail.us;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockETFSameCategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A US ETF detail page's same-category tab, as the detail page adds it with its detail model: the other ETFs from the server. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class EtfSameCategoryTest {

    @Test
    public void theTabListsTheOtherEtfs() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        StockDetailState model = new StockDetailState();
        model.setMarket("US");
        model.setCode("SPY");
        model.setStockCode("US-SPY", "SPY");
        Bundle args = new Bundle();
        args.putSerializable("detail_model", model);
        args.putString("title_name", "同类ETF");
        USStockETFSameCategoryFragment tab = new USStockETFSameCategoryFragment();
        // Arguments go on before the fragment is added, because the support library rejects
        // setArguments once a fragment's state has been saved.
        tab.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's view and the list inside
        // it already exist when the next line looks them up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = activity.findViewById(R.id.rv_stock_detail_list);
        // Polls in 50 ms steps, at most 600 times (about 30 seconds), until one row is there.
        // idleMainLooper delivers the main-thread callbacks that carry the response into the
        // adapter.
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Layout binds position 0, which the last assertion reads through
        // findViewHolderForAdapterPosition.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Invesco QQQ", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_component_name)).getText().toString());
    }
}
