/*
 * Robolectric tests drive the fund pages against a StubServer started in each test: the fund index
 * list and its period picker, a failed period load and its reload, and the regular-investment and
 * steady-finance template pages, whose rows open StockDetailContainerActivity. Before building an
 * activity, each test sets the stock.server property to the stub's URL and recomputes
 * AppConstants.SERVER_HOST and AppConfig2.isHttps from it, so requests built from those static
 * fields reach the stub. Loads finish asynchronously, so checks go through firstRow and shown,
 * which idle the main looper and poll until the expected text appears or about 10 s pass. Popup
 * choices come from the application's latest popup window, and opened pages from the shadow's next
 * started intent.
 */
package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.core.template.TemplatePageTest;
import com.jd.jr.stock.market.quotes.ui.activity.NewFundFinancingActivity;
import com.jd.jr.stock.market.quotes.ui.activity.NewFundIndexActivity;
import com.jd.jr.stock.market.quotes.ui.activity.NewFundInvestActivity;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The fund mall (route fund_market): a tab per fund type, its funds by net value growth over the period chosen in the header. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class FundMallTest {

    /** The text of view id in the list's first row, once it is the expected one (or after 10 s). */
    private static String firstRow(View root, int id, String expected) throws Exception {
        // Starting at null makes the loop body run at least once, because expected is never null
        // here.
        String shown = null;
        // Stops as soon as the text matches, or after 200 rounds of 50 ms (about 10 s); the last
        // text seen, possibly null, is returned so the caller's assertEquals shows what was
        // actually there.
        for (int i = 0; i < 200 && !expected.equals(shown); i++) {
            Thread.sleep(50);
            // Runs the tasks queued on the main looper, which delivers results that were posted
            // back to the main thread.
            ShadowLooper.idleMainLooper();
            // The list is looked up again each round and may be absent at first, hence the null
            // check.
            RecyclerView list = root.findViewById(R.id.recyclerView);
            if (list != null) {
                // Robolectric does not lay views out by itself, and without a measure and layout
                // at phone size the RecyclerView binds no rows, so
                // findViewHolderForAdapterPosition would keep returning null.
                list.measure(1080, 1920);
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
                TextView text = row == null ? null : row.itemView.findViewById(id);
                shown = text == null ? null : text.getText().toString();
            }
        }
        return shown;
    }

    /**
     * Each row field is awaited separately, because the first row may be rebound between reads.
     */
    @Test
    public void theTabListsItsFundsByTheChosenPeriodsGrowth() throws Exception {
        // The property has to be set before the two static fields below are recomputed, because
        // both are derived from it.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // setup() takes the activity through create, start and resume, which starts the first
        // load.
        NewFundIndexActivity activity = Robolectric.buildActivity(NewFundIndexActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        // tab 全部, the first period (近1周): the fund whose net value grew most over 5 days first
        assertEquals("易方达中小盘", firstRow(root, R.id.tv_left_top_value, "易方达中小盘"));
        // The same first row also carries the fund code, net value and signed growth, each checked
        // by its own view id.
        assertEquals("110011", firstRow(root, R.id.tv_left_bottom_value, "110011"));
        assertEquals("1.1781", firstRow(root, R.id.tv_center_value, "1.1781"));
        assertEquals("+3.87", firstRow(root, R.id.tv_right_value, "+3.87"));
        TextView header = root.findViewById(R.id.tv_right_title);
        assertEquals("近1周涨跌幅", header.getText().toString());

        // the header's period choice: 近2月 ranks by the growth over 39 days
        header.performClick();
        // Clicking the header opens a popup; the shadow application's latest popup window is the
        // one just shown, and its content holds the list of period choices.
        RecyclerView choices = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_filter_list_view);
        choices.measure(1080, 1920);
        choices.layout(0, 0, 1080, 1920);
        // The choice list must be laid out before row 2, the third period option, has a view
        // holder that can be clicked; picking it should retitle the header and reload the list for
        // that period.
        choices.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_filter_title).performClick();
        assertEquals("近2月涨跌幅", header.getText().toString());
        assertEquals("+17.81", firstRow(root, R.id.tv_right_value, "+17.81"));
    }

    /** A period whose list fails to load offers a reload in place of the old period's rows; the reload lists that period. */
    @Test
    public void aPeriodsListThatFailsToLoadOffersItsReload() throws Exception {
        // The stub's URL is kept so it can be restored for the reload step.
        String server = StubServer.start().baseUrl();
        System.setProperty("stock.server", server);
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        NewFundIndexActivity activity = Robolectric.buildActivity(NewFundIndexActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The first period's data must be shown before the failure, so that the error row can only
        // come from the next load.
        assertEquals("+3.87", firstRow(root, R.id.tv_right_value, "+3.87"));

        // With the property pointed away from the stub, the period picked next is expected to fail
        // to load, as the error text check below confirms.
        System.setProperty("stock.server", "http://127.0.0.1:1/"); // the network is down
        root.findViewById(R.id.tv_right_title).performClick();
        RecyclerView choices = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_filter_list_view);
        choices.measure(1080, 1920);
        choices.layout(0, 0, 1080, 1920);
        choices.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_filter_title).performClick();
        // On failure the list's first row is the error row, so firstRow reads its empty_tv text,
        // not a fund field.
        assertEquals("加载失败，点击重试", firstRow(root, R.id.empty_tv, "加载失败，点击重试"));

        // The stub is restored before tapping the error row's icon, so the reload succeeds; the
        // expected growth is that of the third period, which shows the reload used the period that
        // failed, not the first one.
        System.setProperty("stock.server", server);
        ((RecyclerView) root.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.empty_iv).performClick();
        assertEquals("+17.81", firstRow(root, R.id.tv_right_value, "+17.81"));
    }

    /**
     * This test checks the order in which the funds appear on the page, not the contents of a list
     * row.
     */
    @Test
    public void theRegularInvestmentPageRanksTheFundsByTheMonthsGrowth() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // route fund_dingtou: its template page (channel fund_dingtou) holds the fund top card (fund_distinct_ranking)
        NewFundInvestActivity activity = Robolectric.buildActivity(NewFundInvestActivity.class).setup().get();
        // The sixth-ranked fund's name is the one awaited, so the whole card has rendered by the
        // time the checks run.
        List<String> shown = shown(activity, "招商中证白酒");
        // The texts are collected in view order, so a fund's rank sits just before its name and
        // its growth three entries after it.
        assertEquals("01", shown.get(shown.indexOf("易方达中小盘") - 1));
        assertEquals("+8.48%", shown.get(shown.indexOf("易方达中小盘") + 3));
        assertEquals("06", shown.get(shown.indexOf("招商中证白酒") - 1));
        // a row opens its fund's detail page (the card's action, gos with the row's fundCode)
        View row = PersonalServer.find(activity.getWindow().getDecorView(), "易方达中小盘");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The row tapped is the name view's nearest ancestor that has a click listener, found by
        // walking up parents.
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockDetailContainerActivity.class.getName(), intent.getComponent().getClassName());
        // The quotes around the code make the check match a whole JSON string value, not just part
        // of a longer code.
        assertTrue(intent.getStringExtra("key_skip_param").contains("\"JJ-110011\""));
    }

    /** The template page's texts, once they hold the expected one (or after 10 s). */
    private static List<String> shown(Activity activity, String expected) throws Exception {
        // The list is cleared and refilled every round, so it always holds only the latest texts.
        List<String> shown = new ArrayList<>();
        // Waits up to 100 rounds of 100 ms (about 10 s) for the expected text, then returns
        // whatever is shown.
        for (int i = 0; i < 100 && !shown.contains(expected); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            shown.clear();
            TemplatePageTest.texts(activity.getWindow().getDecorView(), shown);
        }
        return shown;
    }

    /**
     * Opens the page through the router instead of building it directly, so this test also checks
     * which activity the route maps to.
     */
    @Test
    public void theSteadyFinancePageListsTheBondFunds() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // route fund_wenjian: its template page (channel fund_wenjian) holds the bond funds' top card
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // navigate() must return true and start an activity from the plain host activity; that
        // intent is then captured.
        assertTrue(Router.getInstance().build(RouterPaths.of("fund_wenjian")).navigate(from));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NewFundFinancingActivity.class.getName(), intent.getComponent().getClassName());
        // Building the page from the captured intent passes the route's extras, as a real
        // navigation would.
        NewFundFinancingActivity activity = Robolectric.buildActivity(NewFundFinancingActivity.class, intent).setup().get();
        List<String> shown = shown(activity, "招商产业债");
        // The collected texts serve as the failure message, so a miss shows everything that was on
        // the page.
        assertTrue(shown.toString(), shown.contains("稳健理财") && shown.contains("招商产业债"));
        // A stock fund from the other pages must not appear in the bond card.
        assertFalse(shown.contains("易方达中小盘"));
    }

    @Test
    public void theSteadyFinancePagesStarFundsOpenTheirDetail() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // its page's star funds card (wmp_list: FundChoiceElementGroup), rows as the floor writes them
        NewFundFinancingActivity activity = Robolectric.buildActivity(NewFundFinancingActivity.class).setup().get();
        // This test builds the activity directly, without the router.
        List<String> shown = shown(activity, "天弘沪深300");
        // In this card's view order the growth comes two texts before the fund name.
        assertEquals("+5.12%", shown.get(shown.indexOf("华夏成长混合") - 2));
        View root = activity.getWindow().getDecorView();
        TextView up = (TextView) PersonalServer.find(root, "+5.12%");
        TextView down = (TextView) PersonalServer.find(root, "-1.30%");
        // A rise and a fall must be drawn in different colours; the check does not depend on which
        // colours are used.
        assertFalse(up.getCurrentTextColor() == down.getCurrentTextColor());

        ((View) PersonalServer.find(root, "华夏成长混合").getParent().getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockDetailContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("key_skip_param").contains("JJ-000001"));
    }
}
