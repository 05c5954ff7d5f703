/*
 * Lists dated trade records for a single stock, under a header that names the stock and above a
 * loading footer. The constructor fixes the title, market, code and name for the adapter's
 * lifetime. The header shows the title and the market, shows the HK icon when the market contains
 * hk in any case, and dispatches a trade for the stored code when tapped. Each item row shows the
 * date, buy, sell and turnover strings as received, with the buy figure always in red.
 */
package com.selroza.stock.market.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.market.bean.StockTradeDataBean;

public class StockTradeDataAdapter extends AbstractRecyclerAdapter<StockTradeDataBean.Data.ListBean> {

    /**
     * Stores the values that the header reads on every bind.
     */
    public StockTradeDataAdapter(Context context, String title, String market, String code, String name) {
        this.context = context;
        this.market = market;
        this.title = title;
        this.code = code;
        this.name = name;
    }

    private String code;
    private String name;
    private String market;
    private String title;
    private Context context;

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewId) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_item_stock_data_item, parent, false);
        return new StockTradeItemViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof StockTradeItemViewHolder) {
            bindItem((StockTradeItemViewHolder) viewHolder, position);
        } else if (viewHolder instanceof StockTradeHeaderViewHolder) {
            bindHeader((StockTradeHeaderViewHolder) viewHolder);
        }
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    public void bindHeader(StockTradeHeaderViewHolder viewHolder) {
        // The match ignores case, so a market of HK or hk both show the icon.
        if (market.toLowerCase().contains("hk")) {
            viewHolder.hkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hkIcon.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(title);
        // Shows the market in parentheses next to the title.
        viewHolder.codeText.setText("(" + market + ")");
        // A fresh listener is set on each header bind. It uses the code given to the constructor,
        // not data from the list.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", code);
            }
        });
    }

    /**
     * Binds the record at the position passed in from bindView.
     */
    public void bindItem(StockTradeItemViewHolder viewHolder, int position) {
        viewHolder.dateText.setText(getList().get(position).date);
        viewHolder.inText.setText(getList().get(position).buyTrades);
        viewHolder.outText.setText(getList().get(position).sellTrades);
        viewHolder.totalText.setText(getList().get(position).turnOver);
        // Only the buy text is coloured, with the same red on every row.
        viewHolder.inText.setTextColor(ContextCompat.getColor(context,R.color.stock_detail_red_color));
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_header_stock_data, parent, false);
        return new StockTradeHeaderViewHolder(view);
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    private class StockTradeItemViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView inText;
        public TextView outText;
        public TextView totalText;

        public StockTradeItemViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_hs_stock_date);
            inText = (TextView) itemView.findViewById(R.id.tv_hs_stock_in);
            outText = (TextView) itemView.findViewById(R.id.tv_hs_stock_out);
            totalText = (TextView) itemView.findViewById(R.id.tv_hs_stock_total);
        }
    }

    private class StockTradeHeaderViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public ImageView hkIcon;
        public TextView nameText;
        public TextView codeText;

        public StockTradeHeaderViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_stock_data_container);
            hkIcon = (ImageView) itemView.findViewById(R.id.iv_stock_data_hk);
            nameText = (TextView) itemView.findViewById(R.id.tv_stock_data_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_stock_data_code);
        }
    }
}
