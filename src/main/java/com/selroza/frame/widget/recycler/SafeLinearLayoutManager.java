package com.selroza.frame.widget.recycler;

public class SafeLinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
}
