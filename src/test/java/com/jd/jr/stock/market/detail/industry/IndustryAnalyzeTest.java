package com.jd.jr.stock.market.detail.industry;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.bean.Page;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.fragment.impl.industry.IndustryAnalyzeFragment;
import com.jd.jr.stock.market.detailtab.StockDetailTabBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** An industry detail page's constituent stocks tab (type 1), as the detail page's tab builder makes it a page of the pager of its extra part: the industry's stocks by change rate. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class IndustryAnalyzeTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The constituent stocks page's list, once the pager has made the page. */
    private static RecyclerView constituents(Fragment tabsPart) {
        for (Fragment page : tabsPart.getChildFragmentManager().getFragments()) {
            if (page instanceof IndustryAnalyzeFragment && page.getArguments().getInt("type") == 1 && page.getView() != null) {
                return page.getView().findViewById(R.id.slv_industry_analyze_id);
            }
        }
        return null;
    }

    @Test
    public void theTabListsTheIndustrysStocksByChangeRate() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        StockDetailState model = new StockDetailState();
        model.setMarket("CN");
        model.setStockType("7"); // an industry board
        model.setStockCode("CN-白酒", "白酒");
        StockDetailTabBuilder tabs = new StockDetailTabBuilder();
        tabs.init(new Bundle(), model);
        Page extra = tabs.getPages().get("extra");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the detail page's extra part: its tabs are pages of its pager, the constituent stocks first
        Fragment tabsPart = Fragment.instantiate(activity, extra.fname, extra.data);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabsPart).commitNow();
        RecyclerView list = null;
        for (int i = 0; i < 600 && (list == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list = constituents(tabsPart);
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("贵州茅台", text(list, 0, R.id.tv_component_name));
        assertEquals("+0.35%", text(list, 0, R.id.tv_component_range));
        assertEquals("五粮液", text(list, 1, R.id.tv_component_name));
    }
}
