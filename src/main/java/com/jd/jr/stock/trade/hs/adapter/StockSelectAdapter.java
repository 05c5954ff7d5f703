/*
 * Shows a list of StockBean rows, one name and one code per row, for a RecyclerView through
 * AbstractRecyclerAdapter, which supplies the list and calls getItemViewHolder and bindView. The
 * listener can be set or replaced at any time, because each click reads the field when it happens.
 */
package com.jd.jr.stock.trade.hs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.trade.R;
import com.selroza.core.bean.StockBean;

/**
 * 交易-股票搜索结果: the stocks found for the code typed in an order form, name and code per row;
 * a tap hands the row's position to the form.
 */
public class StockSelectAdapter extends AbstractRecyclerAdapter<StockBean> {

    /**
     * Gets the tapped row's view and the adapter position the row was bound with, which indexes
     * the adapter's list.
     */
    public interface OnStockItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private OnStockItemClickListener listener;

    public StockSelectAdapter(Context context) {
        this.context = context;
    }

    public void setOnStockItemClickListener(OnStockItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row takes the list's layout
        // parameters while the RecyclerView adds the view itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.self_search_list_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        StockBean stock = getList().get(position);
        ItemHolder item = (ItemHolder) holder;
        item.nameText.setText(stock.name);
        // The display code wins, and a stock with no viewCode shows its plain code instead.
        item.codeText.setText(stock.viewCode == null ? stock.code : stock.viewCode);
        // The click listener is set again on every bind, so a recycled row reports the position it
        // was last bound to. With no listener set, a tap does nothing.
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView codeText;

        ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_search_stock_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_search_stock_code);
        }
    }
}
