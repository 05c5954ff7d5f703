package com.selroza.frame.base;

public class EmptyViewHolder {
}
