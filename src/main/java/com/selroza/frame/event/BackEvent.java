package com.selroza.frame.event;

/** The user went back from a detail page; the page below refreshes. */
public class BackEvent {
}
