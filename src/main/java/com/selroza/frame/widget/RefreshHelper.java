package com.selroza.frame.widget;

public class RefreshHelper {
    public interface RefreshListener {
    }
}
