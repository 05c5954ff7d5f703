package com.selroza.frame.event;

/** The user signed in or out of a securities account. */
public class LoginEvent {
}
