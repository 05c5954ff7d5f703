package com.selroza.frame.tracker;

public class ActivityLifecycleTracker {
    public static ActivityLifecycleTracker getInstance() { return null; }
    public static ActivityLifecycleTracker create() { return null; }
}
