package com.selroza.stock.investadviser;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.SimpleBean;
import com.selroza.stock.expertlive.request.SubscribeStrategyRequest;
import com.selroza.stock.investadviser.ui.fragment.MySubscriptionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Subscribing to an open strategy: the stand-in server keeps the subscription and "my subscriptions" lists it. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aSubscribedStrategyIsListedUnderMySubscriptions() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicBoolean subscribed = new AtomicBoolean();
        new SubscribeStrategyRequest(activity, "s1") {
            @Override
            protected void onExecSuccess(SimpleBean result) {
                subscribed.set(true);
            }
        }.exec();
        waitFor(subscribed::get);
        assertEquals(true, subscribed.get());

        MySubscriptionListFragment fragment = MySubscriptionListFragment.newInstance("0");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.loadData();
        RecyclerView list = fragment.getView().findViewById(R.id.crv_id);
        AbstractRecyclerAdapter<?> adapter = (AbstractRecyclerAdapter<?>) list.getAdapter();
        waitFor(() -> adapter.getList().size() > 0);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_strategy_name_id);
        assertEquals("Rate-cut banks", name.getText().toString());
    }
}
