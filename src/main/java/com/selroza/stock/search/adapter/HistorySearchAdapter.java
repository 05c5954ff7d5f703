/*
 * Adapter that lists saved search history entries as plain text rows, with one click listener
 * shared by every row.
 */
package com.selroza.stock.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.selroza.stock.R;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private List<NewSearchHistory> historyList;

    public HistorySearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        historyList = new ArrayList<>();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Empties the previous list in place, which also affects other holders of it, then adopts the
     * caller's list without copying it.
     */
    public void setData(List<NewSearchHistory> list) {
        historyList.clear();
        historyList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @NonNull
    public HistoryViewHolder createItem(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_history_search,null);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((HistoryViewHolder) holder, position);
    }

    /**
     * Rows get the listener and tags only if setClickListener ran before they were bound. The
     * position tag is an Integer here, unlike the String used by the fund and news adapters.
     */
    public void bindItem(@NonNull HistoryViewHolder holder, int position) {
        NewSearchHistory history = historyList.get(position);
        holder.txtView.setText(history.getTxt());
        if (clickListener != null) {
            holder.itemView.setTag(R.id.position, position);
            holder.itemView.setTag(history);
            holder.itemView.setOnClickListener(clickListener);
        }

    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView txtView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            txtView = itemView.findViewById(R.id.tv_name);
        }
    }
}
