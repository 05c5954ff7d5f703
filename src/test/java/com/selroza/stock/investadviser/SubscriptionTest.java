/*
 * Checks a subscription end to end. The app's server address is pointed at StubServer, a strategy
 * is subscribed through SubscribeStrategyRequest, and MySubscriptionActivity is opened from the
 * intent its start method records, to check that it lists the strategy. waitFor polls the
 * conditions while idling the main looper, so posted callbacks and UI updates can run. A finally
 * block unsubscribes the same strategy, so other tests see it unsubscribed whether or not the
 * assertions pass.
 */
package com.selroza.stock.investadviser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.stock.expertlive.bean.SimpleBean;
import com.selroza.stock.expertlive.request.SubscribeStrategyRequest;
import com.selroza.stock.expertlive.request.UnsubscribeStrategyRequest;
import com.selroza.stock.investadviser.ui.activity.MySubscriptionActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Subscribing to an open strategy: the stand-in server keeps the subscription and "my subscriptions" (MySubscriptionActivity, the strategies page's button) lists it. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * Polls at most 50 times, each a 100 ms sleep plus 100 ms of main-looper idling, and returns
     * quietly on timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aSubscribedStrategyIsListedUnderMySubscriptions() throws Exception {
        // The property is set first because serverHost() and isHttps() derive the host and scheme
        // from it, and the static fields read by requests are then assigned from them.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicBoolean subscribed = new AtomicBoolean();
        // The anonymous subclass records success only. The flag is an AtomicBoolean because a
        // lambda or inner class can only capture an effectively final reference.
        new SubscribeStrategyRequest(activity, "s1") {
            @Override
            protected void onExecSuccess(SimpleBean result) {
                subscribed.set(true);
            }
        }.exec();
        try {
            waitFor(subscribed::get);
            // Checks the result, because waitFor itself never fails on timeout.
            assertEquals(true, subscribed.get());

            MySubscriptionActivity.start(activity); // as the strategies page's "my subscriptions" button
            // Robolectric only records the started intent, so the test builds the activity from
            // it.
            View mine = Robolectric.buildActivity(MySubscriptionActivity.class, Shadows.shadowOf(activity).getNextStartedActivity())
                    .setup().get().getWindow().getDecorView();
            waitFor(() -> PersonalServer.shown(mine).contains("Rate-cut banks"));
            assertTrue(PersonalServer.shown(mine).contains("我的订阅"));
        } finally {
            // the guest's subscription ends again: other tests open the strategy as the guest, unsubscribed
            AtomicBoolean cancelled = new AtomicBoolean();
            // Runs even when an assertion above fails, so the subscription made in this test is
            // always cancelled.
            new UnsubscribeStrategyRequest(activity, "s1") {
                @Override
                protected void onExecSuccess(SimpleBean result) {
                    cancelled.set(true);
                }
            }.exec();
            waitFor(cancelled::get);
        }
    }
}
