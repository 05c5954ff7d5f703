package com.jd.jr.stock.frame.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/** The app's EventBus calls (greenrobot default bus). */
public class EventBusUtils {


    /** Registers a subscriber once; objects without @Subscribe methods are ignored. */
    public static void register(Object subscriber) {
        if (subscriber == null || EventBus.getDefault().isRegistered(subscriber)) return;
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            // no @Subscribe method: nothing to deliver to it
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        if (event != null) EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        if (event != null) EventBus.getDefault().postSticky(event);
    }

    public static boolean hasSubscriber(Class<?> eventClass) {
        return EventBus.getDefault().hasSubscriberForEvent(eventClass);
    }

    /** On exit: the subscriber leaves the bus and sticky events are dropped. */
    public static void exit(Object subscriber) {
        unregister(subscriber);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
