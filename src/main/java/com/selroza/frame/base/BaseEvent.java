package com.selroza.frame.base;

/** An event posted over EventBus, named by getEventName. */
public abstract class BaseEvent {

    public abstract String getEventName();
}
