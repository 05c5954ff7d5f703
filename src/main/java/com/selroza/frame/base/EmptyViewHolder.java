package com.selroza.frame.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A list row that only shows a view (an empty state, a title bar) and binds no data. */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
