package com.selroza.frame.adapter;

import android.support.v4.app.Fragment;

/** A page of a FragmentTabAdapter: the tab's title and its fragment. */
public class TabEntry {
    public String title;
    public Fragment fragment;

    public TabEntry(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
