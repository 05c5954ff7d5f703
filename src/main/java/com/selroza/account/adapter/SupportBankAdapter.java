/*
 * Lists a broker's supported banks, each as a centered, padded, full-width TextView holding the
 * bank's name. A tap is passed to the click listener when one is set.
 */
package com.selroza.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.account.bean.BankSupportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks a broker supports, one cell each (the bank's name); with an item listener set, a tapped bank
 * goes to it.
 */
public class SupportBankAdapter extends RecyclerView.Adapter<SupportBankAdapter.BankHolder> {

    public interface OnItemClickListener {
        void onItemClick(BankSupportBean bank);
    }

    private final Context context;
    private final List<BankSupportBean> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public SupportBankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the banks with a copy of the given list; null leaves the list empty, and every cell
     * is redrawn.
     */
    public void setItems(List<BankSupportBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public BankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated by the cast: a density of 3.0 gives 36, and 1.5 gives 18.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BankHolder(view);
    }

    @Override
    public void onBindViewHolder(BankHolder holder, int position) {
        final BankSupportBean bank = items.get(position);
        holder.nameView.setText(bank.getBank_name());
        // A new handler on each bind keeps recycled cells reporting the bank they currently show.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so with none set a tap does nothing, and one
                // set later still takes effect.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bank);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BankHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        BankHolder(TextView view) {
            super(view);
            nameView = view;
        }
    }
}
