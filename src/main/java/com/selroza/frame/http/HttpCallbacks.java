package com.selroza.frame.http;

public class HttpCallbacks {
    public interface Callback {
    }
}
