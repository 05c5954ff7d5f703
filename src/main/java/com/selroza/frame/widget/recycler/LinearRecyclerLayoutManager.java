package com.selroza.frame.widget.recycler;

public class LinearRecyclerLayoutManager extends android.support.v7.widget.LinearLayoutManager {
}
