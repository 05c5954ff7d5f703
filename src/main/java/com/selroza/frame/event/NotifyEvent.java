package com.selroza.frame.event;

/** A notification for the user arrived while the app is in front. */
public class NotifyEvent {
}
