package com.selroza.frame.widget.recycler.horizontal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The footer of a CustomHorizontalRecylerView: pulled left past its end it shows an arrow and a tip
 * ("release to load more"); pullLimit is how far (in pixels) it can be pulled.
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public ImageView arrowView;
    public TextView tipText;
    public int pullLimit;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
    }
}
