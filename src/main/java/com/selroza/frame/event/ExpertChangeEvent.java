package com.selroza.frame.event;

/** The experts the user follows changed. */
public class ExpertChangeEvent {
}
