/*
 * Opens IndustryAnalyzeListActivity for the 白酒 industry through its launch method, with the server
 * setting pointed at StubServer. It checks the list's first stock before and after tapping the
 * sort column. firstName waits until row 0 shows the expected name, then returns whatever row 0
 * shows. A wrong order therefore ends as an assertEquals mismatch after the wait, not as a hang.
 */
package com.selroza.market.detail.industry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.selroza.frame.app.AppApplication;
import com.selroza.market.detail.industry.ui.activity.IndustryAnalyzeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The industry analysis page ("more data"): the industry's stocks by change rate, best first; tapping that column sorts them rising. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class IndustryAnalyzeListTest {

    private static String firstName(IndustryAnalyzeListActivity activity, String expected) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_industry_analyze_id);
        // Up to 200 rounds with 50 ms sleeps between them, about 10 seconds.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // Lays out on every round, because data may arrive between rounds and only laid-out
            // rows have view holders.
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            // Stops as soon as row 0 is bound and shows the expected name; a name from before a
            // re-sort keeps the loop going.
            if (row != null && expected.equals(((TextView) row.itemView.findViewById(R.id.tv_component_name)).getText().toString())) {
                break;
            }
            Thread.sleep(50);
        }
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_component_name)).getText().toString();
    }

    @Test
    public void listsTheIndustrysStocksAndResortsOnTheTappedColumn() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        // isHttps is set from the same setting, so the request scheme matches StubServer's
        // address.
        AppConfig2.isHttps = AppConstants.isHttps();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        // The page reads the industry code, name and tab position from this bundle; the code
        // carries the market before the name.
        args.putString("industryCode", "CN-白酒");
        args.putString("industryName", "白酒");
        args.putInt("position", 0);
        IndustryAnalyzeListActivity.launch(detail, 0, args);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        IndustryAnalyzeListActivity activity = Robolectric.buildActivity(IndustryAnalyzeListActivity.class, intent).setup().get();

        assertEquals("贵州茅台", firstName(activity, "贵州茅台"));
        RecyclerView list = activity.findViewById(R.id.rv_industry_analyze_id);
        // Exactly the industry's two stocks are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping the change-rate column re-sorts the rows rising, so the weaker stock comes
        // first.
        activity.findViewById(R.id.ll_market_dynamic_behind).performClick();
        assertEquals("五粮液", firstName(activity, "五粮液"));
    }
}
