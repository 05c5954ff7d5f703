/*
 * The test opens the modular page "niuren" against the local server and polls until the
 * NiurenChartElementGroup card's line chart holds data. It then reads the same trend endpoint
 * directly and compares the two. The point count, the first data set's label and the last value
 * (the server's fraction times 100) must match. The right-hand label must show the last x value.
 */
package com.selroza.stock.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.ModularPageActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.market.ui.component.MarkViewLineChart;
import com.selroza.stock.template.group.NiurenChartElementGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Scanner;

import stubserver.StubServer;

/** The experts' channel page's index chart card (niuren_index_chat: NiurenChartElementGroup) draws the experts' index beside the CSI 300 since the start. */
@Config(application = AppApplication.class, qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class NiurenChartTest {

    /**
     * Depth-first, pre-order search that returns the view itself when it matches, otherwise the
     * first match among its descendants. It returns null when nothing matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theChartCardDrawsTheServersTrend() throws Exception {
        String base = StubServer.start().baseUrl();
        System.setProperty("stock.server", base);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModularPageActivity.class)
                .putExtra(IntentFactory.KEY_SKIP_PARAM, "{\"t\":\"go_modular_page\",\"p\":\"niuren\",\"n\":\"牛人\"}");
        ModularPageActivity activity = Robolectric.buildActivity(ModularPageActivity.class, intent).setup().get();
        MarkViewLineChart chart = null;
        // Up to 200 rounds of 50 ms sleep and 50 ms of looper time, about 10 s. The card and chart
        // are looked up again each round because they appear only once the page is built from the
        // server's data.
        for (int i = 0; i < 200 && (chart == null || chart.getData() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            NiurenChartElementGroup card = first(activity.getWindow().getDecorView(), NiurenChartElementGroup.class);
            chart = card == null ? null : first(card, MarkViewLineChart.class);
        }
        JSONArray rows;
        // With the delimiter \A, next() returns the whole body as one token.
        try (Scanner s = new Scanner(new URL(base + "expert/indices/trend?type=2").openStream(), "UTF-8")) {
            rows = new JSONObject(s.useDelimiter("\\A").next()).getJSONArray("data");
        }
        LineData data = chart.getData();
        assertEquals(rows.length(), data.getXValCount());
        assertEquals("达人指数", data.getDataSetByIndex(0).getLabel());
        // Each row's "prs" is a fraction, and the chart holds percent. For example, 0.0523 becomes
        // 5.23, compared within 0.01.
        float last = (float) rows.getJSONObject(rows.length() - 1).getDouble("prs") * 100;
        assertEquals(last, data.getDataSetByIndex(0).getEntryForXIndex(rows.length() - 1).getVal(), 0.01f);
        String lastDay = data.getXVals().get(rows.length() - 1);
        // The right label must show the last day on the x axis.
        assertTrue(lastDay, lastDay.equals(((TextView) activity.findViewById(R.id.tv_label_right_id)).getText().toString()));
    }
}
