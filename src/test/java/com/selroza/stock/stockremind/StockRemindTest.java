package com.selroza.stock.stockremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.stockremind.ui.StockRemindActivity;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * The watching page (route staring_plate, the self-select tab's bell): its first tab lists the messages the
 * stand-in server made from the user's price reminders, their "$"s filled with the values it sent; its second
 * tab, for a signed-in user, the news about the stocks of the user's watchlist.
 */
@RunWith(RobolectricTestRunner.class)
public class StockRemindTest {

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Waits for a shown text that starts with prefix and gives it (or all that is shown, if none comes). */
    private static String shown(View root, String prefix) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            shown.clear();
            texts(root, shown);
            for (String s : shown) {
                if (s.startsWith(prefix)) return s;
            }
        }
        return shown.toString();
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.start().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"success\":true"));
    }

    /** SH-600519 is in the device's watchlist while the page is open. */
    @Before
    public void watch() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        StockAttLocal watched = new StockAttLocal();
        watched.setType("CN");
        watched.setCode("SH-600519");
        watched.setIsAdd(true);
        StockAttLocalService.getInstance(RuntimeEnvironment.getApplication()).save(watched);
    }

    /** The device's watchlist and the sign-in outlive a test (singletons): both are undone. */
    @After
    public void unwatch() {
        StockAttLocalService.getInstance(RuntimeEnvironment.getApplication()).removeByCode("SH-600519");
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
    }

    private static StockRemindActivity open(int tab) {
        StockRemindActivity page = Robolectric.buildActivity(StockRemindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRemindActivity.class)).setup().get();
        ((ViewPager) page.findViewById(R.id.vp_news)).setCurrentItem(tab);
        return page;
    }

    @Test
    public void theMessagesOfTheUsersRemindersAreListed() throws Exception {
        // a reminder the current price already meets: the server turns it into a message
        post("remind/savePriceRemind", "stockCode=SH-600519&high=1&disableHigh=0&disableLow=1&disableRange=1");
        View page = open(0).getWindow().getDecorView();
        String message = shown(page, "贵州茅台股价高于1，");
        assertTrue(message, message.matches("贵州茅台股价高于1，现价[0-9.]+，涨跌-?[0-9.]+%"));
        // a tapped message opens its stock's detail page
        View row = PersonalServer.find(page, message);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("SH-600519", new JSONObject(detail.getStringExtra("key_skip_param")).getString("p"));
    }

    @Test
    public void theNewsOfTheWatchedStocksIsListed() throws Exception {
        PersonalServer.signInDemoUser();
        post("group/relation/addCodes", "uniqueCodes=SH-600519&userId=" + URLEncoder.encode(LoginUtils.getUserId(), "UTF-8"));
        View page = open(1).getWindow().getDecorView();
        // the news the data file has about SH600519, under its stock's name
        String title = shown(page, "Kweichow Moutai");
        assertTrue(title, title.equals("Kweichow Moutai holds its price"));
        assertTrue(shown(page, "贵州茅台").equals("贵州茅台"));
        // its chip shows the change rate (not the price, about 1500)
        String change = ((TextView) page.findViewById(R.id.tv_stock_change)).getText().toString();
        assertTrue(change, change.matches("-?[0-9]{1,2}\\.[0-9]{2}"));
        // a tapped news item opens its article's web page
        View row = PersonalServer.find(page, title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StubServer.start().baseUrl() + "m.example/news/n6", new JSONObject(web.getStringExtra("key_skip_param")).getString("p"));
        // its stock's chip opens that stock's detail page
        View chip = page.findViewById(R.id.tv_stock_change);
        while (!chip.hasOnClickListeners()) chip = (View) chip.getParent();
        chip.performClick();
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("SH-600519", new JSONObject(detail.getStringExtra("key_skip_param")).getString("p"));
    }
}
