package com.jd.jr.stock.market.quotes;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.BlockTradingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The block trading list (route godzjy): the stand-in server's block trades of the last trading day, with the day's close beside the deal price. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class BlockTradingTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theLastDaysBlockTradesAreListed() throws Exception {
        // the app reads the setting when its classes load: point it at the stand-in server again
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        BlockTradingActivity activity = Robolectric.buildActivity(BlockTradingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_block_trading_list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("贵州茅台", text(list, 0, R.id.tv_block_trading_item_name));
        assertEquals("1238.24", text(list, 0, R.id.tv_block_trading_item_price));
        assertEquals("1276.54", text(list, 0, R.id.tv_block_trading_item_close));
    }
}
