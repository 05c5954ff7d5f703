package com.selroza.frame.event;

/** Asks the open pages that listen for it to close. */
public class ExitEvent {
}
