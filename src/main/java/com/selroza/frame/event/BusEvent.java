package com.selroza.frame.event;

/** Posted on the app's EventBus; subscribers only need to know that it happened. */
public class BusEvent {
}
