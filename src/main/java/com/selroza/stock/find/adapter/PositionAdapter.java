/*
 * Lists CombinationStockBean rows inflated from position_list_item, each showing name, code and a
 * weight that is stored as a fraction string and shown as a percent. The adapter changes no data
 * itself: a tap on the weight or on delete only reports the row's position to the listener set
 * through the matching setter. Any edit to the list, and the rebinding that must follow, is left
 * to the listeners' owner.
 */
package com.selroza.stock.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.CombinationStockBean;

/**
 * The stocks of a portfolio being built or rebalanced, each with its weight: tapping the weight
 * asks for a new one, and a stock can be deleted.
 */
public class PositionAdapter extends AbstractRecyclerAdapter<CombinationStockBean> {

    private final Context context;
    /**
     * Either listener may stay null, in which case the matching tap does nothing.
     */
    private OnItemClickListener itemClickListener;
    private OnItemDeleteListener itemDeleteListener;

    public PositionAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.itemDeleteListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new PositionHolder(LayoutInflater.from(context).inflate(R.layout.position_list_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        // Skips holders that are not PositionHolders and positions outside the list, so only stock
        // rows are bound.
        if (!(holder instanceof PositionHolder) || position < 0 || position >= getListSize()) {
            return;
        }
        PositionHolder row = (PositionHolder) holder;
        CombinationStockBean stock = getList().get(position);
        row.nameView.setText(stock.getName());
        row.codeView.setText(stock.getCode());
        // The fraction is scaled to a percent with two decimals, e.g. "0.305" becomes "30.50%".
        row.percentView.setText(NumberUtils.formatNumber(NumberUtils.parseDouble(stock.getPercent()) * 100, "0.00") + "%");
        // position is the index this row was bound with; after the list changes, rows must be
        // rebound for taps to report current indexes.
        row.percentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // The row is only reported to the delete listener; removing the entry is up to that
        // listener's owner.
        row.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDeleteListener != null) {
                    itemDeleteListener.onItemDelete(position);
                }
            }
        });
    }

    /**
     * Finds the name, code, weight and delete views once per inflated row.
     */
    static class PositionHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView codeView;
        TextView percentView;
        TextView deleteView;

        PositionHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_position_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_position_code);
            percentView = (TextView) itemView.findViewById(R.id.tv_position_percent);
            deleteView = (TextView) itemView.findViewById(R.id.tv_position_delete);
        }
    }

    /**
     * position is an index into getList() as of the row's last bind.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
