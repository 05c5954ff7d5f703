/*
 * Points the app at a freshly started stub HTTP server and opens the position-change history
 * screen for plan p1, marked as not purchased. It then waits for the list to load and checks the
 * first row's masked fields. The server address is set as a system property first. The host and
 * HTTPS flag are then recomputed from AppConstants, so the screen's requests go to the stub.
 */
package com.selroza.stock.plan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.plan.ui.activity.PlanConvertHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** A paid plan's position changes: not bought, each change shows its date and its stocks' weights but neither its reason nor which stocks. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class PlanConvertHistoryTest {

    @Test
    public void anUnboughtPlansChangesHideTheirReasonAndStocks() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanConvertHistoryActivity.class)
                .putExtra("planId", "p1").putExtra("isPurchased", false);
        PlanConvertHistoryActivity activity = Robolectric.buildActivity(PlanConvertHistoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AbstractRecyclerAdapter<?> adapter = (AbstractRecyclerAdapter<?>) list.getAdapter();
        // Polls at most 50 times, each time sleeping 100 ms and advancing the main looper 100 ms.
        // The wait ends after about 5 seconds, or as soon as the adapter holds two changes.
        for (int i = 0; i < 50 && adapter.getList().size() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, adapter.getList().size());
        // Plain ints carry no MeasureSpec mode bits, so both dimensions are measured as
        // UNSPECIFIED. The layout pass creates the view holders, and without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The reason is not hidden: its text is replaced by a run of asterisks.
        assertEquals("********************************", ((TextView) row.findViewById(R.id.tv_expert_detail_convert_reason)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.slv_id).getVisibility());
        assertEquals("******", ((TextView) row.findViewById(R.id.tv_expert_detail_stock_name)).getText().toString());
    }
}
