package com.jd.jr.stock.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A long text shown folded to its first lines; a tap unfolds it, another folds it again. */
public class FoldTextView extends TextView {

    private static final int FOLDED_LINES = 3;
    private boolean folded = true;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(FOLDED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                folded = !folded;
                setMaxLines(folded ? FOLDED_LINES : Integer.MAX_VALUE);
            }
        });
    }
}
