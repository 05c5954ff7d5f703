/*
 * Turns a list of string rows into a three-column table for a RecyclerView, one item layout per
 * row. The adapter has a single view type: onCreateViewHolder and onBindViewHolder only delegate
 * to the public createFeiLvViewHolder and bindFeiLvRow. The first row is styled as a header, with
 * its divider shown and a distinct background. The second column is struck through when a row has
 * a third value, and it is hidden when it equals the third.
 */
package com.jd.jr.stock.market.detail.newfund.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;

import java.util.List;

public class FeiLvAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Each inner list holds the cells of one row, read by index 0, 1 and 2; a null outer list
     * counts as zero items.
     */
    private List<List<String>> rows;

    public FeiLvAdapter(Context context, List<List<String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFeiLvViewHolder(parent, viewType);
    }

    @NonNull
    public FeiLvViewHolder createFeiLvViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeiLvViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.trade_feilv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FeiLvViewHolder.
        bindFeiLvRow((FeiLvViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    /**
     * Caches the three cell TextViews and the top divider so binding does not search the view tree
     * each time.
     */
    class FeiLvViewHolder extends RecyclerView.ViewHolder {
        TextView feiLvTitle1;
        TextView feiLvTitle2;
        TextView feiLvTitle3;
        View firstLine;

        public FeiLvViewHolder(View itemView) {
            super(itemView);
            feiLvTitle1 = (TextView) itemView.findViewById(R.id.feilv_title1);
            feiLvTitle2 = (TextView) itemView.findViewById(R.id.feilv_title2);
            feiLvTitle3 = (TextView) itemView.findViewById(R.id.feilv_title3);
            firstLine = itemView.findViewById(R.id.first_line);
        }
    }

    public void bindFeiLvRow(@NonNull FeiLvViewHolder holder, int position) {
        List<String> row = rows.get(position);
        // A null row skips binding, so a recycled holder keeps whatever it showed before.
        if (row != null) {
            // Holders are recycled, so both branches set the divider and the background; without
            // the else, a reused header view would keep its header styling.
            if (position == 0) {
                holder.firstLine.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.stock_text_gray_F6F7F9));
            } else {
                holder.firstLine.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            }
            // The first cell is only written when non-empty; otherwise the TextView keeps its
            // previous text.
            if (row.size() >= 1 && !StringUtils.isEmpty(row.get(0))) {
                holder.feiLvTitle1.setText(row.get(0));
            }

            if (row.size() >= 2 && !StringUtils.isEmpty(row.get(1))) {
                holder.feiLvTitle2.setText(row.get(1));
                holder.feiLvTitle2.setVisibility(View.VISIBLE);
                // Example: [a, b, c] draws b struck through beside c, and [a, b] draws b plain.
                // The flag is added with OR and removed with AND-NOT, which leaves the other paint
                // flags untouched.
                if (row.size() > 2) {
                    holder.feiLvTitle2.setPaintFlags(
                            holder.feiLvTitle2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.feiLvTitle2.setPaintFlags(
                            holder.feiLvTitle2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                // The strike flag is cleared even when the cell is hidden, so a later row reusing
                // this view starts without it.
                holder.feiLvTitle2.setPaintFlags(
                        holder.feiLvTitle2.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.feiLvTitle2.setVisibility(View.GONE);
            }

            if (row.size() >= 3 && !StringUtils.isEmpty(row.get(2))) {
                holder.feiLvTitle3.setText(row.get(2));
                holder.feiLvTitle3.setVisibility(View.VISIBLE);
            } else {
                holder.feiLvTitle3.setVisibility(View.GONE);
            }
            // This must run after the block above, which makes column two visible. Example: [x,
            // 1%, 1%] shows only 1% in column three.
            if (row.size() >= 3 && !StringUtils.isEmpty(row.get(1))
                    && !StringUtils.isEmpty(row.get(2)) && row.get(1).equals(row.get(2))) {
                holder.feiLvTitle2.setVisibility(View.GONE);
            }
        }
    }
}
