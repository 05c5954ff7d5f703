/*
 * Robolectric tests for StockPriceRemindActivity against StubServer; one test also signs a demo
 * user in on PersonalServer. Reminders are seeded and read back directly with call. The page is
 * opened either by open or through the stock detail page's more menu, then settle pumps the looper
 * until it finishes or time runs out. Saving clicks the parent of the title bar's right text,
 * located by find. Each test then checks whether the page finished and what the server stored: the
 * shown values and a save, a save reached from the stock page, and a refused high price versus an
 * emptied one.
 */
package com.selroza.stock.selfselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.selfselect.ui.activity.StockPriceRemindActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * Price reminders: the stock page's reminder screen shows the reminder saved on the stand-in server, and its
 * save button stores the new prices there and closes the screen.
 */
// JApplication is not in the build yet: its base class, the frame's AppApplication, stands in for it here.
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class PriceRemindTest {

    /**
     * With a form, setDoOutput turns the request into a POST with a UTF-8 url-encoded body; with
     * null it is a plain GET. getInputStream throws on an error status, so a refused call fails
     * the test. The "\A" delimiter returns the whole body.
     */
    private static String call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start().baseUrl() + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Up to 100 rounds of 20 ms, about 2 seconds, stopping early once the page finishes. The final
     * idle runs tasks posted by the last answer. A page that stays open makes this run the full
     * time.
     */
    private static void settle(StockPriceRemindActivity page) throws InterruptedException {
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the string exactly, or null.
     * contentEquals compares any CharSequence, so styled text matches too. Visibility is not
     * checked.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The extras give code SH-600519 and price 1680.00. The settle after setup lets the saved
     * reminder load before callers read the fields; since the page does not finish, it runs its
     * full ~2 seconds.
     */
    private static StockPriceRemindActivity open() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockPriceRemindActivity.class)
                .putExtra("stockCode", "SH-600519").putExtra("stockName", "茅山酒业")
                .putExtra("stockPrice", "1680.00").putExtra("stockRange", "0.0123");
        StockPriceRemindActivity page = Robolectric.buildActivity(StockPriceRemindActivity.class, intent).setup().get();
        settle(page);
        return page;
    }

    @Test
    public void theSavedReminderIsShownAndSavingStoresTheNewPrices() throws Exception {
        // Seeds high 1800 and low 1500 switched on, with range 5 switched off (disableRange=1).
        call("remind/savePriceRemind", "stockCode=SH-600519&high=1800&disableHigh=0&low=1500&disableLow=0&range=5&disableRange=1");
        StockPriceRemindActivity page = open();
        EditText high = page.findViewById(R.id.edt_stock_price_remind_price_high);
        EditText low = page.findViewById(R.id.edt_stock_price_remind_price_low);
        assertEquals("1800", high.getText().toString());
        assertEquals("1500", low.getText().toString());
        OnScreen.assertShown(page, high);
        OnScreen.assertShown(page, low);
        // The range shown comes from the stockRange extra: 0.0123 × 100 = 1.23, with "%" and "+"
        // stripped so "+1.23%" compares as "1.23".
        assertEquals("1.23", ((TextView) page.findViewById(R.id.tv_stock_price_remind_range)).getText().toString().replace("%", "").replace("+", ""));

        // Only the high price changes, so the saved low must still read 1500.
        high.setText("1900");
        // the title bar's right text is the save button
        ((View) find(page.getWindow().getDecorView(), page.getString(R.string.stock_price_remind_title_right)).getParent()).performClick();
        settle(page);
        assertTrue(page.isFinishing());
        JSONObject saved = new JSONObject(call("remind/getPriceRemind?stockCode=SH-600519", null)).getJSONObject("data");
        assertEquals("1900", saved.getString("high"));
        assertEquals("1500", saved.getString("low"));
    }

    /** A watched stock's page: 更多's 提醒 opens the reminder (route price_remind) with the stock's name and price; it saves the prices set. */
    @Test
    @Config(application = com.selroza.stock.app.JApplication.class) // the app's start hands the watchlist calls to shell's route handler
    public void theWatchedStocksMoreMenuOpensItsReminderWithItsPriceAndSavesIt() throws Exception {
        // The same signed-in user id goes into every reminder and watchlist call. watch is
        // "?userId=<id>&uniqueCodes=CN-SH600036", reused later with uniqueCodes renamed to
        // stockCode. Unlike GroupPagesTest, the id is not URL-encoded here.
        PersonalServer.start();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        PersonalServer.signInDemoUser();
        String watch = "?userId=" + LoginUtils.getUserId() + "&uniqueCodes=CN-SH600036";
        call("group/relation/addCodes" + watch, null);
        // A plain activity navigates the "gos" route. key_skip_param carries the RouterBuilder
        // JSON with code SH600036 and stock type "0". The stock page is then built from the intent
        // that navigation started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().build(RouterPaths.of("gos")).withParam("key_skip_param",
                RouterBuilder.getInstance().newBuilder().setType("gos").setCode("SH600036").setStockType("0").toJson()).navigate(from);
        StockDetailContainerActivity stock = Robolectric.buildActivity(StockDetailContainerActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        // Up to 600 rounds of 50 ms, about 30 seconds. The menu is tried only on rounds 19, 39, 59
        // and so on, roughly once a second, and only once the more layout exists and is shown. If
        // the loop runs out, opened stays null and the assertion below throws.
        Intent opened = null;
        for (int i = 0; i < 600 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            View more = stock.findViewById(com.jd.jr.stock.market.R.id.ll_gengduo_layout);
            if (more == null || !more.isShown() || i % 20 != 19) continue; // the price and the watched state load first
            more.performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            RecyclerView items = menu.findViewById(com.jd.jr.stock.market.R.id.rv_dialog_menu);
            // measure(0, 0) passes UNSPECIFIED specs, and the layout at 1080x300 creates view
            // holders so position 2, the third item, can be looked up.
            items.measure(0, 0);
            items.layout(0, 0, 1080, 300);
            if (items.getAdapter().getItemCount() < 3) continue; // 分享, 分组, 提醒
            items.findViewHolderForAdapterPosition(2).itemView.findViewById(com.jd.jr.stock.market.R.id.iv_menu_icon).performClick();
            // opened stays null when the click started nothing, which keeps the loop going.
            opened = Shadows.shadowOf(stock).getNextStartedActivity();
        }
        assertEquals(StockPriceRemindActivity.class.getName(), opened.getComponent().getClassName());
        StockPriceRemindActivity page = Robolectric.buildActivity(StockPriceRemindActivity.class, opened).setup().get();
        TextView price = page.findViewById(R.id.tv_stock_price_remind_latest_price);
        OnScreen.assertShown(page, price);
        assertEquals("29.11", price.getText().toString()); // the last close of data/market.json
        assertEquals("招商银行", ((TextView) page.findViewById(R.id.tv_stock_price_remind_name)).getText().toString());
        // a stock of the market data alone, saved under the code the page sends
        EditText high = page.findViewById(R.id.edt_stock_price_remind_price_high);
        EditText low = page.findViewById(R.id.edt_stock_price_remind_price_low);
        // Each field gets focus before its text is set, as when a user types into it.
        high.requestFocus();
        high.setText("31.00");
        low.requestFocus();
        low.setText("27.50");
        ((View) find(page.getWindow().getDecorView(), page.getString(R.string.stock_price_remind_title_right)).getParent()).performClick();
        settle(page);
        assertTrue(page.isFinishing());
        // The reminder is read back under CN-SH600036, the code the page sent.
        JSONObject saved = new JSONObject(call("remind/getPriceRemind" + watch.replace("uniqueCodes", "stockCode"), null)).getJSONObject("data");
        assertEquals("31.00", saved.getString("high"));
        assertEquals("27.50", saved.getString("low"));
        // Both disable flags must add up to 0, so both prices are switched on.
        assertEquals(0, saved.getInt("disableHigh") + saved.getInt("disableLow"));
        // the same reminder by the list's code form (a watchlist row's), answered in that form
        saved = new JSONObject(call("remind/getPriceRemind?userId=" + LoginUtils.getUserId() + "&stockCode=SH-600036", null)).getJSONObject("data");
        // Joining both fields puts the price and the code form the server answers with into one
        // comparison and one failure message.
        assertEquals("31.00 SH-600036", saved.getString("high") + " " + saved.getString("stockCode"));
        // Removes the reminder and the watched code, then signs out, so the seeded state does not
        // carry into other tests.
        call("remind/deletePriceRemind" + watch.replace("uniqueCodes", "stockCode"), null);
        call("group/relation/deleteCodes" + watch, null);
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
    }

    /** A high price at or below the current one is refused (the page stays, the server keeps the old one); an emptied price is removed. */
    @Test
    public void aHighPriceBelowTheCurrentOneIsRefusedAndAnEmptiedOneIsRemoved() throws Exception {
        // Same seed as the first test: high 1800 and low 1500 on.
        call("remind/savePriceRemind", "stockCode=SH-600519&high=1800&disableHigh=0&low=1500&disableLow=0&range=5&disableRange=1");
        StockPriceRemindActivity page = open();
        EditText high = page.findViewById(R.id.edt_stock_price_remind_price_high);
        View save = (View) find(page.getWindow().getDecorView(), page.getString(R.string.stock_price_remind_title_right)).getParent();
        // 1600 is below the current price of 1680.00 passed by open, so the save is refused.
        // settle then runs its full time, and the server must still hold 1800.
        high.setText("1600");
        save.performClick();
        settle(page);
        assertFalse(page.isFinishing());
        assertEquals("1800", new JSONObject(call("remind/getPriceRemind?stockCode=SH-600519", null)).getJSONObject("data").getString("high"));

        // An emptied high price is accepted: the page finishes and the server stores disableHigh
        // as 1.
        high.setText("");
        save.performClick();
        settle(page);
        assertTrue(page.isFinishing());
        assertEquals(1, new JSONObject(call("remind/getPriceRemind?stockCode=SH-600519", null)).getJSONObject("data").getInt("disableHigh"));
    }
}
