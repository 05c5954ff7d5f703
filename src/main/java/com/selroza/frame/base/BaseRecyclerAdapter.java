package com.selroza.frame.base;

public class BaseRecyclerAdapter {
    public interface ItemClickListener {
    }
}
