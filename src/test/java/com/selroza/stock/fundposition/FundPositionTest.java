package com.selroza.stock.fundposition;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.fundposition.ui.FundDayProfitActivity;
import com.selroza.stock.fundposition.ui.FundPositionActivity;
import com.selroza.stock.fundposition.ui.FundPositionDetailsActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Fund holdings job, signed in: the holdings page (route fund_position) lists the user's funds with their amount and
 * income from the server, each label over its value, valued at the fund's own net values (those its fund page shows), its
 * 交易明细 and 我的定投 opening their web pages on the server; a held fund's page under its
 * coloured title, with its summary, its net value and its day-profit chart above the fund's buttons; a fund's day
 * profits page (route fund_day_profit) its income of each day, the latest first, gains signed.
 */
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FundPositionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        PersonalServer.start();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @After
    public void signOut() {
        LoginUtils.exitLogin2(app, null);
    }

    private View open(Class<? extends Activity> page, String fundId) {
        Intent intent = new Intent(app, page).putExtra("key_skip_param", RouterBuilder.create().setParam(fundId).build());
        return Robolectric.buildActivity(page, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void theHoldingsPageListsTheFundsHeld() {
        FundPositionActivity holdings = Robolectric.buildActivity(FundPositionActivity.class).setup().get();
        View page = holdings.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("华夏成长混合"));
        // 1000 shares at the fund's latest net value 1.0087 (the day before 1.0035), bought at 1.2
        assertTrue(shown(page).contains("1008.70"));
        assertTrue(shown(page).contains("5.20"));
        assertTrue(shown(page).contains("-191.30"));
        // the summary's and the fund row's labels each right over its value, on the screen
        View row = PersonalServer.find(page, "华夏成长混合");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        View header = ((RecyclerView) row.getParent()).getChildAt(0);
        over(holdings, header.findViewById(R.id.tv_all_amount_text), header.findViewById(R.id.tv_all_amount));
        over(holdings, header.findViewById(R.id.tv_yes_profit_text), header.findViewById(R.id.tv_profit_yestoday));
        over(holdings, header.findViewById(R.id.tv_profit_all_text), header.findViewById(R.id.tv_profit_all));
        over(holdings, PersonalServer.find(row, "持仓金额"), row.findViewById(R.id.tv_all_amount));
        over(holdings, PersonalServer.find(row, "昨日收益"), row.findViewById(R.id.tv_profit_info));
        over(holdings, PersonalServer.find(row, "持仓收益"), row.findViewById(R.id.tv_profit_all));
    }

    @Test
    @Config(application = AppApplication.class, qualifiers = "w360dp-h640dp-xhdpi") // the web page's application
    public void tradeDetailsAndAutoInvestOpenTheirPages() throws Exception {
        FundPositionActivity holdings = Robolectric.buildActivity(FundPositionActivity.class).setup().get();
        View page = holdings.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("华夏成长混合"));
        // each opens its web page on the server, which lists the fund's purchase or its fixed investment
        String[][] pages = {{"交易明细", "fund/tradeDetail", "华夏成长混合 000001 买入 1000.00份 1200.00元"}, {"我的定投", "fund/autoInvest", "华夏成长混合 000001 每月8日 定投100.00元"}};
        for (String[] shownPage : pages) {
            OnScreen.tap(holdings, PersonalServer.find(page, shownPage[0]));
            StockWapActivity web = Robolectric.buildActivity(StockWapActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
            String url = Shadows.shadowOf((WebView) web.findViewById(R.id.wv_stock_web_view)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(PersonalServer.start().baseUrl() + shownPage[1]));
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(shownPage[2]));
            }
        }
    }

    private static void over(Activity page, View label, View value) {
        OnScreen.assertShown(page, value);
        int gap = top(value) - top(label) - label.getHeight();
        assertTrue(label + " over " + value, left(label) == left(value) && gap >= 0 && gap < label.getHeight());
    }

    @Test
    public void aHeldFundsPageShowsItsSummaryNetValueAndChartAboveItsButtons() {
        FundPositionActivity holdings = Robolectric.buildActivity(FundPositionActivity.class).setup().get();
        PersonalServer.waitFor(() -> {
            OnScreen.layOut(holdings);
            return PersonalServer.find(holdings.getWindow().getDecorView(), "000001") != null;
        });
        View row = PersonalServer.find(holdings.getWindow().getDecorView(), "000001");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(FundPositionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        FundPositionDetailsActivity fund = Robolectric.buildActivity(FundPositionDetailsActivity.class, opened).setup().get();
        View page = fund.getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("最新净值") && ((TextView) fund.findViewById(R.id.tv_label_right_id)).length() > 0);
        List<String> texts = shown(page);
        assertEquals("1.0087", texts.get(texts.indexOf("最新净值") + 1)); // the fund page's net value (market-funds.json)
        // the white title on the coloured bar
        TextView title = (TextView) PersonalServer.find(page, "华夏成长混合");
        OnScreen.assertShown(fund, title);
        View bar = fund.findViewById(R.id.titleLayout);
        assertEquals(0xFF5D6FA2, ((ColorDrawable) bar.getBackground()).getColor());
        assertTrue(top(bar) <= top(title) && top(title) + title.getHeight() <= top(bar) + bar.getHeight());
        // the summary's labels over their values, yesterday's and total income side by side
        View amount = fund.findViewById(R.id.tv_all_amount), yesterday = fund.findViewById(R.id.tv_profit_yestoday), total = fund.findViewById(R.id.tv_profit_all);
        OnScreen.assertShown(fund, amount);
        assertTrue(top(fund.findViewById(R.id.tv_all_amount_text)) < top(amount) && top(yesterday) == top(total) && left(yesterday) < left(total));
        // the fund's button lies below the day-profit chart
        View chart = fund.findViewById(R.id.barchart), button = PersonalServer.find(page, "修改分红方式");
        OnScreen.assertShown(fund, chart);
        OnScreen.assertShown(fund, button);
        assertTrue(top(button) >= top(chart) + chart.getHeight());
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    @Test
    public void theDayProfitsPageListsEachDaysIncome() {
        View page = open(FundDayProfitActivity.class, "F001");
        PersonalServer.waitFor(() -> shown(page).contains("+5.20"));
        List<String> texts = shown(page);
        assertEquals("+1.80", texts.get(texts.indexOf("+5.20") + 2)); // the day before, under the latest day
        assertTrue(texts.contains("-3.10"));
    }
}
