package com.selroza.stock.market;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.stock.R;
import com.selroza.stock.market.ui.activity.HeavyStockActivity;
import com.selroza.stock.market.ui.activity.MarketExpertIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The expert index's heavy stocks (route index_stock): the package's stocks, most held first, with their share and last quote. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class HeavyStockTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void thePackagesStocksAreListedByHoldingShare() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        HeavyStockActivity activity = Robolectric.buildActivity(HeavyStockActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_heavy_stock_list);
        // the column titles, then four stocks
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 5; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("贵州茅台", text(list, 1, R.id.tv_heavy_stock_name));
        assertEquals("100.00%", text(list, 1, R.id.tv_heavy_stock_hold_share));
        assertEquals("招商银行", text(list, 2, R.id.tv_heavy_stock_name));
        assertEquals("66.67%", text(list, 2, R.id.tv_heavy_stock_hold_share));
    }

    @Test
    public void theExpertIndexPageDrawsTheMonthsLine() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // route go_nr_market (the Stock route table opens it without extras): expert/indices/trend type 0, this month
        MarketExpertIndexActivity activity = Robolectric.buildActivity(MarketExpertIndexActivity.class).setup().get();
        TextView right = activity.findViewById(R.id.tv_label_right_id);
        for (int i = 0; i < 200 && !"11/25".contentEquals(right.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("11/02", ((TextView) activity.findViewById(R.id.tv_label_left_id)).getText().toString());
        assertEquals("11/25", right.getText().toString());
        // the experts' picks and the A-shares' mean from the month's first day, in percent
        LineData line = ((LineChart) activity.findViewById(R.id.pc_expert_detail_line_chart)).getData();
        assertEquals(18, line.getDataSetByIndex(0).getEntryCount());
        assertEquals(-7.74f, line.getDataSetByIndex(0).getYValForXIndex(17), 0.001f);
        assertEquals(-6.31f, line.getDataSetByIndex(1).getYValForXIndex(17), 0.001f);
    }
}
