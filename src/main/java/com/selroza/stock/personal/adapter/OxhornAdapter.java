/*
 * Lists the horn changes under a summary header; the header and the rows are both RowViewHolder
 * over item_my_coin, and bindView tells them apart by a negative position. setHeader only stores
 * the header's texts, so the caller has to refresh the list before a new total appears.
 */
package com.selroza.stock.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.OxhornTradeBean;

/**
 * The horn page's rows: a header with the user's total, then each horn got or given (what, when,
 * how many), the load footer while more pages follow.
 */
public class OxhornAdapter extends AbstractRecyclerAdapter<OxhornTradeBean.DataBean.OxhornChange> {

    private final Context context;
    /**
     * Null until setHeader runs; a null is set into the header's text as is.
     */
    private String headerTitle;
    private String headerValue;

    public OxhornAdapter(Context context) {
        this.context = context;
    }

    /** The header's words and total; shown on the header's next bind. */
    public void setHeader(String title, String value) {
        headerTitle = title;
        headerValue = value;
    }

    /**
     * The header is always present, even with no rows, so the total can show before any page has
     * loaded.
     */
    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return getListSize() != 0;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        return new RowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_coin, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_coin, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder row = (RowViewHolder) holder;
        // A negative position stands for the header here; it has no time, so the time text is
        // emptied.
        if (position < 0) {
            row.titleView.setText(headerTitle);
            row.timeView.setText("");
            row.valueView.setText(headerValue);
            return;
        }
        // Positions 0 and up index mList directly, e.g. position 0 is the first change just under
        // the header.
        OxhornTradeBean.DataBean.OxhornChange item = mList.get(position);
        row.titleView.setText(item.info);
        row.timeView.setText(item.issueTime);
        row.valueView.setText(item.amount);
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView timeView;
        final TextView valueView;

        RowViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_my_coin_title);
            timeView = (TextView) v.findViewById(R.id.tv_my_coin_time);
            valueView = (TextView) v.findViewById(R.id.tv_my_coin_value);
        }
    }
}
