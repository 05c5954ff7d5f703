package com.selroza.frame.event;

/** The login state changed (signed in or out); posted on the app's EventBus. */
public class LoginStateEvent {
}
