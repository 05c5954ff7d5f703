/*
 * Keeps its own copy of the broker list and builds each row as a padded, full-width TextView bound
 * to the broker's name and a click handler. setData replaces the rows, findByCode searches them,
 * and setItemListener picks who receives taps.
 */
package com.selroza.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.account.bean.BrokerItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The brokers an account can be opened with, one row each (its name); a tapped row goes to the item
 * listener.
 */
public class BrokerListAdapter extends RecyclerView.Adapter<BrokerListAdapter.BrokerHolder> {

    public interface OnItemListener {
        void onItemClick(BrokerItemBean broker);
    }

    private final Context context;
    private final List<BrokerItemBean> data = new ArrayList<>();
    private OnItemListener itemListener;

    public BrokerListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The rows are copied, so later changes to the caller's list don't reach the adapter; null
     * simply empties it.
     */
    public void setData(List<BrokerItemBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    /** The broker of that code, or null. */
    public BrokerItemBean findByCode(String code) {
        // Linear scan in list order: with duplicate codes the first match wins, and a null code
        // matches nothing.
        for (BrokerItemBean broker : data) {
            if (code != null && code.equals(broker.getCode())) {
                return broker;
            }
        }
        return null;
    }

    @Override
    public BrokerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 16 dp converted to pixels and truncated: a density of 2.0 gives 32, and 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BrokerHolder(view);
    }

    @Override
    public void onBindViewHolder(BrokerHolder holder, int position) {
        final BrokerItemBean broker = data.get(position);
        holder.nameView.setText(broker.getName());
        // A fresh handler on each bind ties a recycled row to the broker it shows now, not the one
        // it showed before.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets taps, and
                // with none set a tap does nothing.
                if (itemListener != null) {
                    itemListener.onItemClick(broker);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BrokerHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        BrokerHolder(TextView view) {
            super(view);
            nameView = view;
        }
    }
}
