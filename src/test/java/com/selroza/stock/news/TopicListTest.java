/*
 * Opens NewsTopicListActivity against a StubServer and waits, with sleeps and main-looper idles,
 * until its adapter holds three topics. The RecyclerView is then laid out by hand so the first two
 * rows have view holders. The test checks the first row's content and the second row's kind label.
 * pointAtStandInServer is package-private and static, so other tests in the package can call it.
 */
package com.selroza.stock.news;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.news.ui.activity.NewsTopicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The stock topics page (/jdRouterGroupStock/gsht) lists the topics the stand-in server pages out. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class TopicListTest {

    /** The setting that points the app at the stand-in server, read again in case other tests loaded the app's classes before. */
    static void pointAtStandInServer() {
        // The server is started first because its base URL is the property's value, and serverHost
        // and isHttps are then derived from that property.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
    }

    @Test
    public void theTopicsPageShowsTheServersTopics() throws Exception {
        pointAtStandInServer();
        NewsTopicListActivity activity = Robolectric.buildActivity(NewsTopicListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AbstractRecyclerAdapter<?> adapter = (AbstractRecyclerAdapter<?>) list.getAdapter();
        // Up to 50 rounds of 100 ms, about five seconds, stopping early once three topics are in
        // the adapter; the assert below fails if fewer arrived.
        for (int i = 0; i < 50 && adapter.getList().size() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(3, adapter.getList().size());
        // Plain numbers passed as measure specs carry UNSPECIFIED mode with sizes 1080 and 1920.
        // The layout after them creates the row views that findViewHolderForAdapterPosition needs.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.topic_item_content);
        assertEquals("Banks after the rate decision", first.getText().toString());
        TextView kind = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.topic_item_num);
        // Row 1's topic_item_num holds a kind label, 行业, rather than a count.
        assertEquals("行业", kind.getText().toString());
    }
}
