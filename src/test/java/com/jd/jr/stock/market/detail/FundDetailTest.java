package com.jd.jr.stock.market.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.jd.jr.stock.market.quotes.ui.activity.FundRankingActivity;
import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** A fund tapped in the fund ranking (route gos with its "JJ-" code): the fund detail page with the stand-in's net value, yield and returns by period. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class FundDetailTest {

    @Test
    public void aRankedFundOpensItsPageWithItsNetValueYieldAndReturns() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication()); // the router starts pages from it
        FundRankingActivity ranking = Robolectric.buildActivity(FundRankingActivity.class).setup().get();
        RecyclerView funds = null;
        for (int i = 0; i < 600 && (funds == null || funds.getAdapter().getItemCount() < 7); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            View found = ranking.findViewById(R.id.fund_recycle);
            funds = found instanceof RecyclerView ? (RecyclerView) found : null;
        }
        funds.measure(1080, 1920);
        funds.layout(0, 0, 1080, 1920);
        funds.findViewHolderForAdapterPosition(0).itemView.performClick(); // the best fund of the month: 易方达中小盘
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockDetailContainerActivity.class.getName(), intent.getComponent().getClassName());
        StockDetailContainerActivity activity = Robolectric.buildActivity(StockDetailContainerActivity.class, intent).setup().get();
        TextView net = null, yield = null;
        for (int i = 0; i < 600 && (yield == null || yield.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            net = (TextView) activity.findViewById(R.id.tv_tag_2_text);
            yield = (TextView) activity.findViewById(R.id.tv_fund_ratio);
            Thread.sleep(50);
        }
        assertFalse(activity.isFinishing());
        assertEquals("易方达中小盘", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.1781", net.getText().toString()); // the last of data/market-funds.json's nets
        assertEquals("+8.48%", yield.getText().toString()); // the month: 21 trading days, 1.1781 against 1.0860
        RecyclerView returns = (RecyclerView) activity.findViewById(R.id.rlv_target);
        for (int i = 0; i < 600 && returns.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("近1周", ((TextView) returns.getChildAt(0).findViewById(R.id.tv_period)).getText().toString());
        assertEquals("+3.87%", ((TextView) returns.getChildAt(0).findViewById(R.id.tv_value_ratio)).getText().toString());
        assertEquals("1/2", ((TextView) returns.getChildAt(0).findViewById(R.id.tv_sort)).getText().toString()); // best of the two stock funds
    }
}
