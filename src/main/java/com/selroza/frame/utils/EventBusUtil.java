package com.selroza.frame.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/** The app's EventBus calls (greenrobot default bus). */
public class EventBusUtil {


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
}
