package com.jd.jr.stock.frame.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The holder of a list row that shows nothing (an item of a kind the list does not draw). */
public class BlankViewHolder extends RecyclerView.ViewHolder {

    public BlankViewHolder(View itemView) {
        super(itemView);
    }
}
