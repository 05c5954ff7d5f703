/*
 * Opens the experts' modular page against the stub server before each test. Each test then checks
 * one card by texts found in the window's views; one reads the bar chart's data and one clicks an
 * icon. The open step polls until two texts from different cards are both shown. Each round sleeps
 * 50 ms and advances the main looper by 50 ms, for at most 100 rounds. first searches the view
 * tree depth-first and returns the first view of the given class, or null.
 */
package com.jd.jr.stock.core.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.group.marketplace.MarketPlaceIconMenuHoriGroup;
import com.selroza.frame.app.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The experts' channel page, opened by a modular-page jump: the market place's expert, strategy, stock and index cards. */
@Config(application = AppApplication.class, qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class NiurenPageTest {

    private ModularPageActivity activity;

    @Before
    public void openThePage() throws Exception {
        // Set before the activity is built, so the page's requests reach the stub server.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModularPageActivity.class)
                .putExtra(IntentFactory.KEY_SKIP_PARAM, "{\"t\":\"go_modular_page\",\"p\":\"niuren\",\"n\":\"牛人\"}");
        activity = Robolectric.buildActivity(ModularPageActivity.class, intent).setup().get();
        // The loop ends when both texts show or after 100 rounds, whichever comes first; it does
        // not fail on a timeout.
        for (int i = 0; i < 100 && !(shown().contains("短线小李") && shown().contains("本月")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        TemplatePageTest.texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // The view itself is checked before its children, so a match at the root is returned at
        // once.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            // The search returns on the first match in any subtree, so later siblings are never
            // visited.
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void expertIndexShowsTheServersIndex() {
        assertTrue(shown().toString(), shown().contains("本月") && shown().contains("累计"));
    }

    @Test
    public void upDownChartShowsItsBars() {
        // The up and down counts appear as one text, so the whole line must match.
        assertTrue(shown().toString(), shown().contains("涨停 12 跌停 3"));
        // With no BarChart on the page, first returns null and the next line throws.
        BarChart chart = first(activity.getWindow().getDecorView(), BarChart.class);
        // Three bars are expected, counted as the chart data's x values.
        assertEquals(3, chart.getData().getXValCount());
    }

    @Test
    public void portfolioCardShowsTheExpert() {
        assertTrue(shown().toString(), shown().contains("股神老王") && shown().contains("价值成长组合"));
    }

    @Test
    public void strategyCardShowsItsPickedStocks() {
        assertTrue(shown().toString(), shown().contains("低估值蓝筹") && shown().contains("招商银行") && shown().contains("贵州茅台"));
    }

    @Test
    public void taggedStockShowsItsTagAndPrice() {
        // Price and change are matched as formatted: two decimals, with a sign on the change.
        assertTrue(shown().toString(), shown().contains("白酒") && shown().contains("1688.00") && shown().contains("+1.23%"));
    }

    @Test
    public void rankCardShowsTheExpertsRate() {
        assertTrue(shown().toString(), shown().contains("短线小李") && shown().contains("12.50%"));
    }

    @Test
    public void iconOpensItsPage() {
        View icons = first(activity.getWindow().getDecorView(), MarketPlaceIconMenuHoriGroup.class);
        // The search is limited to the horizontal icon group, so the first ImageView inside it is
        // an icon and not some other image on the page.
        first(icons, android.widget.ImageView.class).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null && opened.getComponent().getClassName().endsWith("StockWapActivity"));
    }
}
