package com.selroza.frame.widget;

public class LoadingHelper {
    public interface LoadingHelperListener {
    }

    public interface ReloadListener {
    }
}
