/*
 * Inflates self_search_list_item for each found stock and fills its name and code views. Clicks go
 * to mOnItemClickListener, inherited from AbstractRecyclerAdapter, with only the row position. The
 * caller must look the stock up in its own list.
 */
package com.selroza.trade.hs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.core.bean.StockBean;
import com.selroza.trade.R;

/**
 * 交易-股票搜索结果: the stocks found for what was typed in an order form's stock field, name and
 * code per row; a tap goes to the OnItemClickListener with the row's position.
 */
public class StockSearchAdapter extends AbstractRecyclerAdapter<StockBean> {

    private final Context context;

    public StockSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.self_search_list_item, parent, false)) {
        };
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        // The code cell uses viewCode whenever it is not null, even if it is empty, and falls back
        // to code only for a null viewCode.
        StockBean stock = getList().get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_search_stock_name)).setText(stock.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_search_stock_code)).setText(stock.viewCode == null ? stock.code : stock.viewCode);
        // The listener receives the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
