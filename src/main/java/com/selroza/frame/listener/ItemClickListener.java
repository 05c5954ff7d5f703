package com.selroza.frame.listener;

import android.view.View;

/** A tap on a list row: its view and position. */
public interface ItemClickListener {

    void onItemClick(View view, int pos);
}
