/*
 * Passes register, unregister and post straight to EventBusUtils, so subscribers and events go
 * through unchanged and follow its rules.
 */
package com.selroza.frame.utils;


/** The app's EventBus calls (as EventBusUtils makes them). */
public class EventBusUtil {


    public static void register(Object subscriber) {
        com.jd.jr.stock.frame.utils.EventBusUtils.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        com.jd.jr.stock.frame.utils.EventBusUtils.unregister(subscriber);
    }

    public static void post(Object event) {
        com.jd.jr.stock.frame.utils.EventBusUtils.post(event);
    }
}
