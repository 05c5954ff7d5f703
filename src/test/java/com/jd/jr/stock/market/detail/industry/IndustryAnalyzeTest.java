package com.jd.jr.stock.market.detail.industry;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.fragment.impl.industry.IndustryAnalyzeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** An industry detail page's constituent stocks tab (type 1), as the detail page adds it with its detail model: the industry's stocks by change rate. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class IndustryAnalyzeTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabListsTheIndustrysStocksByChangeRate() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        StockDetailState model = new StockDetailState();
        model.setMarket("CN");
        model.setCode("白酒");
        model.setStockCode("CN-白酒", "白酒");
        Bundle args = new Bundle();
        args.putSerializable("detail_model", model);
        args.putInt("type", 1);
        args.putString("title_name", "白酒");
        IndustryAnalyzeFragment tab = new IndustryAnalyzeFragment();
        tab.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = activity.findViewById(R.id.slv_industry_analyze_id);
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("贵州茅台", text(list, 0, R.id.tv_component_name));
        assertEquals("+0.35%", text(list, 0, R.id.tv_component_range));
        assertEquals("五粮液", text(list, 1, R.id.tv_component_name));
    }
}
