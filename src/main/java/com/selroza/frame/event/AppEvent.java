package com.selroza.frame.event;

/** Posted on the app's EventBus when the app's state changed; listening pages refresh what they show. */
public class AppEvent {
}
