/*
 * Plain holder for the no-more footer row that getCustomFooterViewHolder inflates.
 */
package com.jd.jr.stock.frame.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @description 基类
 */
public class NoMoreViewHolder extends RecyclerView.ViewHolder {

	public NoMoreViewHolder(View itemView) {
		super(itemView);

	}

}
