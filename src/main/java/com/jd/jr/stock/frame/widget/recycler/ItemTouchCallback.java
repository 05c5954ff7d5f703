package com.jd.jr.stock.frame.widget.recycler;

public class ItemTouchCallback {
}
