/*
 * Builds a page holding a plain list view, wraps the list with EmptyView2, and steps it through
 * the empty, network-error, reload and hide states. At each step it checks the list's visibility,
 * the message and the reload button. The state view is expected to end up in the same parent,
 * placed after the list.
 */
package com.jd.jr.stock.frame.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Empty and error views: the state replaces the list; reload is offered after an error and brings back loading. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class EmptyView2Test {

    @Test
    public void errorOffersReloadAndHideBringsBackTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        View list = new View(activity);
        page.addView(list);
        activity.setContentView(page);
        EmptyView2 states = new EmptyView2(activity, list);
        // A one-element array acts as a counter the anonymous listener can increment, since a
        // captured local must be effectively final.
        final int[] reloads = {0};
        states.setReloadListener(new EmptyView2.ReloadListener() {
            @Override
            public void reload(View view) {
                reloads[0]++;
            }
        });

        states.showEmpty("暂无打新记录");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("暂无打新记录", states.getMessage());
        // The empty state shows no reload button; only the error state below does.
        assertEquals(View.GONE, states.reloadButton.getVisibility());

        states.showNetError();
        assertEquals(View.VISIBLE, states.reloadButton.getVisibility());
        states.reloadButton.performClick();
        assertEquals(1, reloads[0]);
        // A click on reload both calls the listener once and switches the message to the loading
        // text.
        assertEquals(EmptyView2.TEXT_LOADING, states.getMessage());

        states.hide();
        assertFalse(states.isShowing());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(page.indexOfChild(states.getView()) > page.indexOfChild(list));
    }
}
