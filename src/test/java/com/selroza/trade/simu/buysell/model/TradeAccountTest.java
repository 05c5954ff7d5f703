/*
 * Unit-tests the TradeAccount order model on its own, with no server. It covers the price step and
 * rounding for each stock type, lenient parsing of typed text, and which fields reset() clears or
 * keeps.
 */
package com.selroza.trade.simu.buysell.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order model the A-share and simulated order forms check and place orders with. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class TradeAccountTest {

    @Test
    public void pricesFollowTheStockType() {
        TradeAccount order = new TradeAccount();
        order.stockType = "0";
        assertEquals(0.01, order.getPriceStep(), 1e-9);
        // Stock type "0" steps by 0.01, so "10.235" is shown rounded to "10.24", while the price
        // field keeps the unrounded 10.235.
        assertEquals("10.24", order.formatPrice("10.235"));
        assertEquals(10.235, order.price, 1e-9);
        // Type "2" steps by 0.001, so 1.2349 rounds to three places as 1.235.
        order.stockType = "2";
        assertEquals(0.001, order.getPriceStep(), 1e-9);
        assertEquals("1.235", order.formatPriceValue(1.2349));
    }

    @Test
    public void typedValuesThatAreNoNumberCountAsZero() {
        TradeAccount order = new TradeAccount();
        // Empty or non-numeric text parses to 0 instead of throwing, and grouping commas are
        // accepted ("1,234.5" gives 1234.5).
        assertEquals(0, order.parseValue(""), 0);
        assertEquals(0, order.parseValue("abc"), 0);
        assertEquals(1234.5, order.parseValue("1,234.5"), 1e-9);
        assertEquals("", order.formatPrice(""));
        assertEquals(0, order.price, 0);
        assertEquals("--", order.formatQuoteText(null));
    }

    @Test
    public void resetKeepsTheAccountAndTheSide() {
        TradeAccount order = new TradeAccount();
        order.setBuy(false);
        order.brokerCode = "B001";
        order.portfolioId = "P1";
        order.viewCode = "600000";
        order.maxTradeQuantity = 500;
        order.reset();
        assertFalse(order.isBuy());
        assertEquals("B001", order.brokerCode);
        assertEquals("P1", order.portfolioId);
        assertNull(order.viewCode);
        assertEquals(0, order.getMaxQuantity());
        // isBuy follows operateType, so "0B" reads as a buy even after setBuy(false) above.
        order.operateType = "0B";
        assertTrue(order.isBuy());
    }
}
