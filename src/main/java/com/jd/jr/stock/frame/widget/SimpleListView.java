/*
 * Shows every adapter row as a direct child of a vertical LinearLayout, with no scrolling or view
 * reuse of its own. The registered DataSetObserver rebuilds all rows whenever the adapter reports
 * a change, and each row's click handler maps the click back to the adapter's item at that row.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/** A short list inside a scrolling page: all the adapter's rows laid out at once, one under the other. */
public class SimpleListView extends LinearLayout {

    public interface OnItemClickListener {
        /** item: the adapter's item of that row. */
        void onItemClick(Object item, View view, int position);
    }

    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * The adapter's notifyDataSetChanged lands here and throws away and recreates every row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public SimpleListView(Context context) {
        this(context, null);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered first so its later changes no longer rebuild this view.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fill();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter builds a fresh view for each row on every
            // rebuild.
            final View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and the adapter are read at click time, so a listener set after
                    // the rows were built still hears clicks.
                    if (itemClickListener != null) itemClickListener.onItemClick(adapter.getItem(position), row, position);
                }
            });
            addView(row);
        }
    }
}
