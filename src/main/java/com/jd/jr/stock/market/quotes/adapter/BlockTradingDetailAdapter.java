/*
 * Binds block-trade records to rows showing the date, price, close, change rate, volume, turnover
 * and buy and sell depth. The base AbstractRecyclerAdapter asks getItemViewHolder for new rows and
 * bindView to fill them from getList(). This adapter turns on the base class's loading footer.
 * Every field is shown as the text it arrived as; the rate is also parsed, and is used only to
 * choose a colour.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.BlockTradingBean;

public class BlockTradingDetailAdapter extends AbstractRecyclerAdapter<BlockTradingBean> {

    private Context context;

    public BlockTradingDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasFooterLoading() {
        // Returning true turns on the base adapter's loading footer row for this list.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int position) {
        // Inflating with a null parent drops the layout's root params, which is why the view
        // holder sets its own params.
        View view = LayoutInflater.from(context).inflate(R.layout.block_trading_detail_item, null);
        return new BlockTradingDetailViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        // Only rows built by getItemViewHolder are filled; any other holder type the base adapter
        // passes in is left untouched.
        if (viewHolder instanceof BlockTradingDetailAdapter.BlockTradingDetailViewHolder) {
            BlockTradingDetailAdapter.BlockTradingDetailViewHolder holder = (BlockTradingDetailAdapter.BlockTradingDetailViewHolder) viewHolder;
            final BlockTradingBean bean = getList().get(position);

            holder.tradeDate.setText(bean.tradedate);

            holder.currentPrice.setText(bean.price);
            holder.closePrice.setText(bean.close);
            // The colour comes from the numeric rate while the text comes from ratestr; for
            // example, a rate of "-1.2" gives the colour for a negative value.
            ColorUtils2.setColorByValue(context, holder.rate, NumberUtils.toDouble(bean.rate));
            holder.rate.setText(bean.ratestr);
            holder.volume.setText(bean.volume);
            holder.turnover.setText(bean.turnover);
            holder.buyDepth.setText(bean.buydep);
            holder.sellDepth.setText(bean.selldep);


        }
    }

    private class BlockTradingDetailViewHolder extends SelectableViewHolder {
        private TextView tradeDate;
        private TextView currentPrice;
        private TextView closePrice;
        private TextView rate;
        private TextView volume;
        private TextView turnover;
        private TextView buyDepth;
        private TextView sellDepth;

        public BlockTradingDetailViewHolder(View itemView) {
            super(itemView);

            tradeDate = (TextView) itemView.findViewById(R.id.tv_trade_date);
            currentPrice = (TextView) itemView.findViewById(R.id.tv_curent);
            closePrice = (TextView) itemView.findViewById(R.id.tv_close);
            rate = (TextView) itemView.findViewById(R.id.tv_rate);
            volume = (TextView) itemView.findViewById(R.id.tv_volume);
            turnover = (TextView) itemView.findViewById(R.id.tv_turnover);
            buyDepth = (TextView) itemView.findViewById(R.id.tv_buydep);
            sellDepth = (TextView) itemView.findViewById(R.id.tv_selldep);
            // Without these params the row, inflated without a parent, would get default sizing
            // instead of spanning the full width.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The holder is stored as the row's tag so code holding only the view can get the
            // holder back.
            itemView.setTag(this);
        }
    }
}
