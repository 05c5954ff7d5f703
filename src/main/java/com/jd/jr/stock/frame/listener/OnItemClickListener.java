/*
 * Item click callback carrying the clicked view and its position.
 */
package com.jd.jr.stock.frame.listener;

import android.view.View;

/**
 * 自定义的item 点击监听
 */

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
