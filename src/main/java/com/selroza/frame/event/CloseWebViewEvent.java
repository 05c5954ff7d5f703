package com.selroza.frame.event;

/** A web page closed itself (its script asked to); pages that opened it hear it. */
public class CloseWebViewEvent {
}
