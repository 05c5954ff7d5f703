package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    /** A fund type whose list fails to load offers a reload, which lists the funds of that type. */
    @Test
    public void theReloadAfterAFailedChoiceListsTheTypeChosen() throws Exception {
        String server = StubServer.start().baseUrl();
        System.setProperty("stock.server", server);
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FundRankingActivity activity = Robolectric.buildActivity(FundRankingActivity.class).setup().get();
        firstRow(activity, R.id.tv_fund_name, "易方达中小盘");
        ViewGroup head = ((View) activity.findViewById(R.id.fund_recycle).getParent()).findViewById(R.id.fund_select_view);

        System.setProperty("stock.server", "http://127.0.0.1:1/"); // the network is down
        head.getChildAt(0).performClick();
        RecyclerView choices = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_filter_list_view);
        choices.measure(1080, 1920);
        choices.layout(0, 0, 1080, 1920);
        choices.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_filter_title).performClick();
        assertEquals("债券型", ((TextView) head.getChildAt(0)).getText().toString());
        RecyclerView list = firstRow(activity, R.id.empty_tv, "加载失败，点击重试");
        assertEquals("加载失败，点击重试", text(list, 0, R.id.empty_tv));

        System.setProperty("stock.server", server);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.empty_iv).performClick();
        assertEquals("招商产业债", text(firstRow(activity, R.id.tv_fund_name, "招商产业债"), 0, R.id.tv_fund_name));
    }

    /** The first page's list, once its first row shows the expected text in view id (or after 10 s). */
    private static RecyclerView firstRow(FundRankingActivity activity, int id, String expected) throws Exception {
        RecyclerView list = activity.findViewById(R.id.fund_recycle);
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            TextView shown = row == null ? null : row.itemView.findViewById(id);
            if (shown != null && expected.equals(shown.getText().toString())) break;
            Thread.sleep(50);
        }
        return list;
    }
}
