package com.selroza.frame.event;

/** The push of quotes was switched on or off. */
public class PushStateEvent {
}
