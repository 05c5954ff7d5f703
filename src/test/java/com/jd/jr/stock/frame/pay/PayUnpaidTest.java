/*
 * Calls both of PayHelper's entry points, payWithCallback and accessWithCallback, on a bare
 * activity with one shared callback that records each outcome in order. After the main looper
 * drains, both calls must have reported failure, and the latest toast must be the payment-failed
 * text.
 */
package com.jd.jr.stock.frame.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Payment: the app's pay calls go to the payment stand-in, which answers unpaid; the app reports the failure. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PayUnpaidTest {

    @Test
    public void anOrderPaidThroughThePaymentServiceComesBackUnpaid() {
        // Outcomes are added in call order, so the expected list string also shows that neither
        // call succeeded or was cancelled and that each reported exactly once.
        final List<String> results = new ArrayList<>();
        PayHelper.PayCallback callback = new PayHelper.PayCallback() {
            @Override
            public void onSuccess() {
                results.add("paid");
            }

            @Override
            public void onFail() {
                results.add("unpaid");
            }

            @Override
            public void onCancel() {
                results.add("cancelled");
            }
        };
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PayHelper.payWithCallback(screen, "jdstock", "{\"orderId\":\"o-1\"}", "", "", callback);
        PayHelper.accessWithCallback(screen, "m-1", "o-2", "", "", "", callback);
        // Results are delivered through the main looper, and draining it once runs both callbacks
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[unpaid, unpaid]", results.toString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
