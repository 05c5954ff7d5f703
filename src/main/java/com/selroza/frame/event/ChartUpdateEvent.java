package com.selroza.frame.event;

/** A chart's data changed; its detail page redraws it. */
public class ChartUpdateEvent {
}
