package com.selroza.stock.fundposition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.chart.DayProfitBarChart;
import com.selroza.stock.fundposition.ui.FundPositionDetailsActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A held fund's detail page: its day-profit bars are the server's income of each day, the latest one highlighted. */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FundPositionDetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The stand-in's user signed in, the page of the fund F001 the user holds. */
    private FundPositionDetailsActivity openHeldFund() {
        PersonalServer.start();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());

        // the skip parameter as the holdings list's row builds it (FundPositionAdapter; route fund_position_detail, Stock route table)
        Intent intent = new Intent(app, FundPositionDetailsActivity.class).putExtra("key_skip_param", RouterBuilder.create().withDefaults()
                .setProductId("F001").setExtInfo("{\"distinctCode\":1,\"extInfo\":0}").build());
        return Robolectric.buildActivity(FundPositionDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void theDayProfitChartShowsEachDaysIncome() {
        FundPositionDetailsActivity page = openHeldFund();
        DayProfitBarChart chart = (DayProfitBarChart) page.findViewById(R.id.barchart);
        PersonalServer.waitFor(() -> chart.getBarData() != null);
        assertEquals(39, chart.getBarData().getXValCount()); // the fund's 40 net values, 39 days of income
        assertEquals(38, chart.getHighlighted()[0].getXIndex()); // the latest day, on the right
        assertEquals(5.2f, chart.getBarData().getDataSetByIndex(0).getEntryForXIndex(38).getVal(), 0.001f);
        assertTrue(chart.getBarData().getDataSetByIndex(0).getEntryForXIndex(0).getVal() != 0);
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    public void theHoldingsYieldIsColouredAsALoss() {
        FundPositionDetailsActivity page = openHeldFund();
        PersonalServer.waitFor(() -> PersonalServer.find(page.getWindow().getDecorView(), "-15.94%") != null);
        // bought at 1.2, worth 1.0087 now: the server marks the row to colour (isRedColor "1")
        TextView yield = (TextView) PersonalServer.find(page.getWindow().getDecorView(), "-15.94%");
        assertEquals(ColorUtils2.getColorByValue(app, -15.94), yield.getCurrentTextColor());
        LoginUtils.exitLogin2(app, null);
    }
}
