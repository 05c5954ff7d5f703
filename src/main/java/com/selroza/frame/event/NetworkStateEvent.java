package com.selroza.frame.event;

/** The network connection changed; posted on the app's EventBus. */
public class NetworkStateEvent {
}
