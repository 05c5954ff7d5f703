package com.selroza.frame.event;

/** Something shown in the news list changed (a read mark, a like); the list redraws its rows. */
public class EventMessage {
}
