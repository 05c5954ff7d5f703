package com.selroza.frame.adapter;

public class FragmentProvider {
}
