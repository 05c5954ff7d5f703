package com.jd.jr.stock.frame.widget;

public class EmptyView2 extends android.widget.LinearLayout {
    public interface ReloadListener {
    }
}
