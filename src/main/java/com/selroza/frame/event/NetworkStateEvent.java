package com.selroza.frame.event;

public class NetworkStateEvent {
}
