package com.selroza.frame.event;

/** The long connection for quotes is (re)connected; pages that follow pushed quotes subscribe again. */
public class LongConnConnectedEvent {
}
