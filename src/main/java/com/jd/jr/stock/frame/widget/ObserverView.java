package com.jd.jr.stock.frame.widget;

public class ObserverView {
    public static class ObserverHScrollView {
    }

    public interface ScrollObserver {
    }
}
