/*
 * Shows selection through SelectableItem by painting the whole row light gray on select and white
 * on deselect, which replaces any background the layout had.
 */
package com.jd.jr.stock.frame.base;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.jr.stock.frame.widget.recycler.SelectableItem;

/**
 * @description 基类
 */
public class SelectableViewHolder extends RecyclerView.ViewHolder implements
        SelectableItem {

    public SelectableViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void select() {
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void deselect() {
        itemView.setBackgroundColor(Color.WHITE);
    }
}
