package com.selroza.frame.utils;

public class ScreenUtils {
    public static ScreenUtils getInstance(android.content.Context c) { return null; }
}
