/*
 * Adds no behaviour of its own: each constructor hands its arguments straight to
 * CustomLinearLayoutManager, which holds all the layout logic.
 */
package com.selroza.frame.widget.recycler;

import android.content.Context;

import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;

/** The list layout that tolerates data changes during layout (CustomLinearLayoutManager). */
public class SafeLinearLayoutManager extends CustomLinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * The orientation value and reverse flag are passed on without checking.
     */
    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
