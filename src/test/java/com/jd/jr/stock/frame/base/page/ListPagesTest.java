package com.jd.jr.stock.frame.base.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.my.activity.DecisionToolMessageActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.vip.ui.activity.VIPRoomListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** List pages: each copy's list base inflates the list and refresh views of its own classes. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    @Test
    public void aPageOnTheJdBaseShowsTheRoomsFromTheServer() {
        PersonalServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPRoomListActivity.class);
        VIPRoomListActivity page = Robolectric.buildActivity(VIPRoomListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(list instanceof com.jd.jr.stock.frame.widget.CustomRecyclerView);
        assertTrue(page.findViewById(R.id.swipe_refresh_layout) instanceof com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout);
        PersonalServer.waitFor(() -> page.getList().size() > 0);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_tv);
        assertEquals("价值投资VIP房间", title.getText().toString());
    }

    // the selroza BaseActivity registers itself with the frame's AppApplication
    @Config(application = AppApplication.class)
    @Test
    public void aPageOnTheSelrozaBaseHasItsList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecisionToolMessageActivity.class);
        DecisionToolMessageActivity page = Robolectric.buildActivity(DecisionToolMessageActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(list instanceof com.selroza.frame.widget.CustomRecyclerView);
        assertTrue(page.findViewById(R.id.swipe_refresh_layout) instanceof com.selroza.frame.widget.refresh.MySwipeRefreshLayout);
        assertNotNull(list.getAdapter());
        // the list (and the empty row in it) takes the page down to its bottom: no blank page-level empty views below it
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.view.View refresh = page.findViewById(R.id.swipe_refresh_layout);
        assertEquals(((android.view.View) refresh.getParent()).getHeight(), refresh.getBottom());
    }
}
