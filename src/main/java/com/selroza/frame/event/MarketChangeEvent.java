package com.selroza.frame.event;

/** A market opened or closed; pages of its quotes refresh. */
public class MarketChangeEvent {
}
