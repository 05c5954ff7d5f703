/*
 * Installs an anonymous TradeListener on the shared TradeDispatcher that records each onOrder and
 * onOrderDetail call as one string. It then fires four dispatches and compares the whole record in
 * a single assertion. The expected string shows how dispatchTrade fills its arguments: the market
 * comes from the stock id, CN for a plain code and US for a US- prefix, and the trade code is 0.
 * An empty stock id records nothing.
 */
package com.jd.jr.stock.core.dispatch;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A trade jump from another part reaches the trade side's listener with its window, market, broker
 * and stock; a jump without a stock is dropped.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class TradeDispatcherTest {

    @Test
    public void tradeJumpReachesTheTradeListenerWithItsParameters() {
        final List<String> orders = new ArrayList<>();
        // The dispatcher is a process-wide singleton, and the listener is set before any dispatch
        // so that every call below reaches it.
        TradeDispatcher.getInstance().setListener(new TradeListener() {
            public void onOrder(Context context, int type, String market, String broker, String stockId, int tradeCode) {
                orders.add(type + " " + market + " " + broker + " " + stockId + " " + tradeCode);
            }

            public void onOrderDetail(Context context, int type, String market, String broker, String stockId, int tradeCode,
                                      String rebalancingId, String percentChange, String tradeType) {
                // Only the three detail-only arguments are recorded, so the assertion checks that
                // they arrive, in order.
                orders.add("detail " + rebalancingId + " " + percentChange + " " + tradeType);
            }

            public void onStatus(Context context, int type, int code, String message) {
            }

            public void onCancel(Context context, int type, int code, String message) {
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        TradeDispatcher.getInstance().dispatchTrade(context, 1, "gj", "600000");
        TradeDispatcher.getInstance().dispatchTrade(context, 0, "gj", "US-AAPL");
        // An empty stock id leaves no entry: the expected list has no third onOrder line.
        TradeDispatcher.getInstance().dispatchTrade(context, 0, "gj", "");
        // dispatchOrderDetail takes its market explicitly, unlike dispatchTrade.
        TradeDispatcher.getInstance().dispatchOrderDetail(context, 2, "CN", "gj", "600000", 7, "r1", "0.25", "b");
        // For 600000 with type 1 the entry is "1 CN gj 600000 0": CN is derived from the code and
        // 0 is the trade code dispatchTrade supplies.
        assertEquals("[1 CN gj 600000 0, 0 US gj US-AAPL 0, detail r1 0.25 b]", orders.toString());
    }
}
