/*
 * Hosts the discovery fragment in a visible activity and marks it visible to the user. It then
 * waits for the floors list to get items from the server and checks that the first floor lies on
 * screen after layout.
 */
package com.selroza.stock.find;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.find.ui.FindFragment;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The discovery tab (FindFragment, on the template page layout) lays out the floors of its channel (discover). */
@Config(application = com.selroza.frame.app.AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void theDiscoveryTabListsItsChannelsFloors() {
        PersonalServer.start();
        // The app context is set before the fragment is added, so code that reads it through
        // AppContextUtils finds the test application.
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        FindFragment find = FindFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        // The visibility hint is set after commitNow, so the fragment's view already exists when
        // the fragment reacts to becoming visible.
        find.setUserVisibleHint(true);
        RecyclerView floors = host.findViewById(R.id.template_recycler_view);
        PersonalServer.waitFor(() -> floors.getAdapter().getItemCount() > 0);
        // Adapter items are not yet child views; laying out the host creates the child read next.
        OnScreen.layOut(host);
        assertTrue(OnScreen.shown(floors.getChildAt(0)));
    }
}
