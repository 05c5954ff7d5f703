package com.jd.jr.stock.frame.widget;

public class EmptyNewView extends android.widget.LinearLayout {
    public enum Type {
    }
}
