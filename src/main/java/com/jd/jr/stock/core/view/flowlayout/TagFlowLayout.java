/*
 * Fills a FlowLayout with one child view per adapter item, asking the adapter for each view in
 * item order.
 */
package com.jd.jr.stock.core.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/** A flow of tags, one for each item of its adapter. */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        // Clears earlier children first, so a second call replaces the tags instead of appending
        // to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
