package com.selroza.stock.stockremind;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.stockremind.ui.StockRemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * The watching page (route staring_plate, the self-select tab's bell): its first tab lists the messages the
 * stand-in server made from the user's price reminders, their "$"s filled with the values it sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StockRemindTest {

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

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

    @Test
    public void theMessagesOfTheUsersRemindersAreListed() throws Exception {
        String base = StubServer.start().baseUrl();
        System.setProperty(AppConstants.SERVER_PROPERTY, base);
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        StockAttLocal watched = new StockAttLocal();
        watched.setType("CN");
        watched.setCode("SH-600519");
        watched.setIsAdd(true);
        StockAttLocalService watchlist = StockAttLocalService.getInstance(RuntimeEnvironment.getApplication());
        watchlist.save(watched);
        try {
            read();
        } finally {
            // the device's watchlist outlives the test (its database is a singleton)
            watchlist.removeByCode("SH-600519");
        }
    }

    private static void read() throws Exception {
        String base = StubServer.start().baseUrl();
        // a reminder the current price already meets: the server turns it into a message
        HttpURLConnection c = (HttpURLConnection) new URL(base + "remind/savePriceRemind").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("stockCode=SH-600519&high=1&disableHigh=0&disableLow=1&disableRange=1".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"success\":true"));

        StockRemindActivity page = Robolectric.buildActivity(StockRemindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRemindActivity.class)).setup().get();
        String message = shown(page.getWindow().getDecorView(), "茅山酒业股价高于1，");
        assertTrue(message, message.matches("茅山酒业股价高于1，现价[0-9.]+，涨跌-?[0-9.]+%"));
    }
}
