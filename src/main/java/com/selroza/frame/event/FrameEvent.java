package com.selroza.frame.event;

/** A frame-wide change (such as the display settings) that open pages redraw for. */
public class FrameEvent {
}
