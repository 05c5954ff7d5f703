/*
 * Checks simulated trading's list of today's deals from end to end. The test first places a buy
 * directly on the stub server's simu/entrust endpoint by plain URL, then saves a simulated account
 * id. It goes from the account query page's today button to the deals page and reads the first
 * row. The finally block signs the app user out and points stock.server back at the stub server's
 * base URL.
 */
package com.selroza.trade.simu.enquiry;

import static com.selroza.trade.TradeTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.TradeConfig;
import com.selroza.trade.hs.enquiry.AccountInquiryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

/** The account query page of simulated trading: today's deals of the user's portfolio. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class SimuInquiryTest {

    @Test
    public void todaysDealsListABuyDealtAtThePrice() throws Exception {
        Activity activity = serveSignedIn();
        try {
            // a buy at the last price (10.53) is dealt at once
            try (InputStream answer = new URL(StubServer.start().baseUrl() + "simu/entrust?portfolioId=Inquirer&entrustType=0B&code=000001&price=10.53&amount=100").openStream()) {
                // Reading one byte is enough to make the request reach the server; the answer's
                // content is not checked.
                answer.read();
            }
            TradeConfig.saveAccountId(activity, "4", "PInquirer"); // a portfolio of its own, as the simulated account page keeps one
            AccountInquiryActivity.start(activity, 0, 2);
            Activity inquiry = Robolectric.buildActivity(AccountInquiryActivity.class, started(activity)).setup().get();
            inquiry.findViewById(R.id.tv_account_inquiry_today).performClick();
            // visible() attaches the page's window so the list can lay out rows that row() can
            // reach.
            Activity deals = Robolectric.buildActivity(SimuTransactionInquiryActivity.class, started(inquiry)).setup().visible().get();
            RecyclerView list = deals.findViewById(R.id.rlv_trans_inquiry_list);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            assertEquals("平安银行 000001", text(row(list, 0), R.id.record_title));
            // The detail ends in price x quantity = amount: 10.53 x 100 = 1053.00. Only the end is
            // checked, because the text before it is not fixed here.
            assertTrue(text(row(list, 0), R.id.record_detail).endsWith(" 10.53 x 100 = 1053.00"));
        } finally {
            LoginUtils.exitLogin2(activity.getApplication(), null);
            System.setProperty("stock.server", StubServer.start().baseUrl());
        }
    }
}
