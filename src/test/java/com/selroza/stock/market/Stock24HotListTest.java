package com.selroza.stock.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.stock.R;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.selroza.stock.market.ui.activity.Stock24HotListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The 24-hour hot stocks (route /jdRouterGroupStock/24hotstocks): the stand-in server's stocks that moved most, by the size of their change rate. */
@Config(application = com.selroza.frame.app.AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class Stock24HotListTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theStocksThatMovedMostAreListedFirst() throws Exception {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Stock24HotListActivity activity = Robolectric.buildActivity(Stock24HotListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 14; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(list.getHeight() > 0); // the page gives its list room: it sits in its refresh layout
        // the first row's change is the day's change its stock page shows, on the screen
        com.selroza.stock.app.OnScreen.assertShown(activity, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rate_tv));
        assertTrue(text(list, 0, R.id.rate_tv), text(list, 0, R.id.rate_tv).matches("[+-]\\d+\\.\\d\\d%") && !text(list, 0, R.id.rate_tv).endsWith("0.00%"));
        // a row is one line, as the market tab's: price and change beside the name, a thin divider to the next row
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView, name = row.findViewById(R.id.name_tv);
        int[] n = new int[2], p = new int[2], r = new int[2];
        name.getLocationOnScreen(n);
        row.findViewById(R.id.price_tv).getLocationOnScreen(p);
        row.findViewById(R.id.rate_tv).getLocationOnScreen(r);
        assertTrue(n[0] + "," + n[1] + " " + p[0] + "," + p[1] + " " + r[0] + "," + r[1], n[0] < p[0] && p[0] < r[0] && p[1] == r[1] && p[1] < n[1] + name.getHeight());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.getTop() - row.getBottom() < name.getHeight() / 2);
        list.measure(1080, android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY)); // room for every row
        list.layout(0, 0, 1080, 4000);

        assertEquals(14, list.getAdapter().getItemCount()); // data/market.json's stocks
        double before = Double.MAX_VALUE;
        java.util.Set<String> rates = new java.util.HashSet<>();
        for (int i = 0; i < 14; i++) {
            double rate = Math.abs(Double.parseDouble(text(list, i, R.id.rate_tv).replace("%", "")));
            assertTrue(text(list, i, R.id.name_tv) + " " + rate, rate <= before && !text(list, i, R.id.price_tv).isEmpty());
            assertTrue(text(list, i, R.id.name_tv), text(list, i, R.id.code_tv).matches("\\w+")); // the code under the name
            before = rate;
            assertTrue(text(list, i, R.id.name_tv), rates.add(text(list, i, R.id.rate_tv))); // each stock's own change
        }
        // a tapped row opens the stock page (route gos), which shows the row's stock with the stand-in's quote
        com.jd.jr.stock.frame.utils.AppContextUtils.setAppContext(activity.getApplication());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        StockDetailContainerActivity page = Robolectric.buildActivity(StockDetailContainerActivity.class,
                Shadows.shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        TextView title = null, price = null;
        for (int i = 0; i < 600 && (price == null || price.getText().length() == 0); i++) {
            ShadowLooper.idleMainLooper();
            title = page.findViewById(R.id.tv_stock_detail_title_main);
            price = page.findViewById(R.id.tv_stock_detail_current);
            Thread.sleep(50);
        }
        assertTrue(title.getText().toString(), title.getText().toString().startsWith(text(list, 0, R.id.name_tv)));
        assertTrue(price.getText().toString().matches("[\\d.]+"));
    }
}
