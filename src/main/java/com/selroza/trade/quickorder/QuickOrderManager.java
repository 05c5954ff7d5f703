package com.selroza.trade.quickorder;

/**
 * The quick order (the order panel opened over a stock page) in progress, kept while the user
 * moves between the trade pages; opening the account flow or the full trade page drops it.
 */
public class QuickOrderManager {

    private static String pendingStockCode;
    private static boolean pendingBuy;

    /** Drops the quick order in progress. */
    public static void reset() {
        pendingStockCode = null;
        pendingBuy = false;
    }

    /** Drops the quick order when the trade tab is left. */
    public static void clear() {
        reset();
    }
}
