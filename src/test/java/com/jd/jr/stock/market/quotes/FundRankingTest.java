package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.FundRankingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The fund ranking (route fund_top): the server's ranking pages, the first one listing every fund by its last month's growth. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class FundRankingTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstPageRanksTheFundsByGrowth() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FundRankingActivity activity = Robolectric.buildActivity(FundRankingActivity.class).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 600 && (list == null || list.getAdapter().getItemCount() < 7); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            View found = activity.findViewById(R.id.fund_recycle);
            list = found instanceof RecyclerView ? (RecyclerView) found : null;
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        // six funds and the source note below them
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("01", text(list, 0, R.id.tv_rank_num));
        assertEquals("易方达中小盘", text(list, 0, R.id.tv_fund_name));
        assertEquals("股票型", text(list, 0, R.id.tv_fund_type));

        // the sales ranking's tab: its head offers the fund types and periods too, its list the type and period chosen
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            ViewGroup head = page.getView().findViewById(R.id.fund_select_view);
            assertEquals("全部", ((TextView) head.getChildAt(0)).getText().toString());
            assertEquals("近1周", ((TextView) head.getChildAt(2)).getText().toString());
        }
    }
}
