/*
 * Supplies every fund-page row from the platform's two-line list item and leaves the filling to
 * subclasses. onCreateViewHolder inflates the row, and onBindViewHolder looks up text1 and text2
 * and passes them with the position to bind.
 */
package com.selroza.market.detail.fund.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The fund pages' rows: a label over its value (two lines each). */
public abstract class FundRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;

    protected FundRowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract. It caches no
        // views, so each bind looks both TextViews up again.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind(position, (TextView) holder.itemView.findViewById(android.R.id.text1), (TextView) holder.itemView.findViewById(android.R.id.text2));
    }

    protected abstract void bind(int position, TextView label, TextView value);
}
