package com.selroza.frame.widget;

public class CustomDetailScrollView extends android.widget.ScrollView {
    public interface OnScrollListener {
    }

    public interface ScrollListener {
    }
}
