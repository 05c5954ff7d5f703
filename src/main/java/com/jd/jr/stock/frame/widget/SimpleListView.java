package com.jd.jr.stock.frame.widget;

public class SimpleListView extends android.widget.LinearLayout {
    public interface OnItemClickListener {
    }
}
