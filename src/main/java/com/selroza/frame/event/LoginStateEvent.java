package com.selroza.frame.event;

public class LoginStateEvent {
}
