package com.selroza.frame.event;

/** A second of a countdown passed (such as the wait before a code may be sent again); ActivityLifecycleTracker.startTimer posts it. */
public class TimerTickEvent {
}
