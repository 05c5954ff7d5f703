package com.jd.jr.stock.core.view.decoration;

import android.content.Context;

/**
 * The group headers of {@link ListItemDecoration} under the name the simulated-trade lists use.
 */
public class ListDividerDecoration extends ListItemDecoration {

    public ListDividerDecoration(Context context) {
        super(context);
    }
}
