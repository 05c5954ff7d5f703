/*
 * Registers one subscriber twice and an object with no subscriber method, posts a LogoutEvent
 * through EventBusUtils, then checks one delivery per subscriber and none after unregistering.
 */
package com.jd.jr.stock.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jd.jr.stock.frame.event.LogoutEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Events job: a logout event posted through EventBusUtils reaches registered screens, once. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class EventBusUtilsTest {

    /**
     * Records every LogoutEvent it is handed, so the test counts deliveries by the size of the
     * list.
     */
    public static class Screen {
        final List<LogoutEvent> received = new ArrayList<>();

        @Subscribe
        public void onEvent(LogoutEvent event) {
            received.add(event);
        }
    }

    /** A class with no @Subscribe method: registering it is ignored. */
    public static class Plain {
    }

    @Test
    public void aPostedEventReachesEachRegisteredSubscriberOnce() {
        Screen screen = new Screen();
        EventBusUtils.register(screen);
        // Registering the same object a second time must not add a second delivery: the check
        // after the post expects exactly one event.
        EventBusUtils.register(screen);
        EventBusUtils.register(new Plain());
        assertTrue(EventBusUtils.hasSubscriber(LogoutEvent.class));

        LogoutEvent event = new LogoutEvent();
        event.forceLogout = true;
        // Setting forceLogout to true lets the check below confirm that the delivered object
        // carries the posted field.
        EventBusUtils.post(event);
        assertEquals(1, screen.received.size());
        assertTrue(screen.received.get(0).forceLogout);

        EventBusUtils.unregister(screen);
        // This event is posted after unregister and must not reach the screen, so the count stays
        // at one.
        EventBusUtils.post(new LogoutEvent());
        assertEquals(1, screen.received.size());
    }
}
