package com.jd.jr.stock.frame.widget.recycler;

public class CustomLinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
}
