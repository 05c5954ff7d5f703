package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketEtfListMainActivity;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketEtfListSubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The US ETF screen (route gomoreetf): the server's ETF categories, two to a row under the top ETFs; a category opens its ETFs. */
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

        // the category opens its sub-list: a tab per second-level category, the first one's ETFs from the server
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_etf_category_layout).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        USMarketEtfListSubActivity sub = Robolectric.buildActivity(USMarketEtfListSubActivity.class, next).setup().get();
        TabLayout tabs = sub.findViewById(R.id.cst_etf_list_sub_tap);
        assertEquals(2, tabs.getTabCount());
        assertEquals("科技", tabs.getTabAt(1).getText().toString());
        RecyclerView etfs = sub.findViewById(R.id.rv_etf_list_sub);
        for (int i = 0; i < 600 && ((AbstractRecyclerAdapter) etfs.getAdapter()).getListSize() < 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        etfs.measure(1080, 1920);
        etfs.layout(0, 0, 1080, 1920);
        assertEquals(1, ((AbstractRecyclerAdapter) etfs.getAdapter()).getListSize());
        assertEquals("SPDR S&P 500 ETF", ((TextView) etfs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_etf_name)).getText().toString());

        // a tapped banner (a second-level category) opens its category's sub-list on its own tab
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_etf_category).performClick();
        next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(USMarketEtfListSubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("大盘", next.getStringExtra(USMarketEtfListSubActivity.EXTRA_TAB_NAME));
    }
}
