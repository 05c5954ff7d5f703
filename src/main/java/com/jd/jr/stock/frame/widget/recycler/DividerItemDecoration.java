package com.jd.jr.stock.frame.widget.recycler;

public class DividerItemDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {
}
