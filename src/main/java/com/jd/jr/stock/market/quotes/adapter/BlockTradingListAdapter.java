/*
 * Lists stocks that have block trades. Each row shows the name, code, a closing price, the trade
 * price and the change rate, and a tap opens a detail page. The base adapter creates rows through
 * getItemViewHolder and fills them through bindView, and it shows its empty view when there is no
 * data because hasEmptyView returns true. A tap builds a "godzjydetail" route URI from the stock's
 * uniqueCode and name, then navigates to that route's path with the URI under "key_skip_param".
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.BlockTradingBean;

public class BlockTradingListAdapter extends AbstractRecyclerAdapter<BlockTradingBean> {

    private Context context;

    public BlockTradingListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        // Returning true makes the base adapter show its empty view instead of a blank list when
        // the list has no items.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int position) {
        // Inflated without a parent, so the item layout's root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.block_trading_list_item, null);
        return new BlockTradingListViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof BlockTradingListViewHolder) {
            BlockTradingListViewHolder holder = (BlockTradingListViewHolder) viewHolder;
            final BlockTradingBean bean = getList().get(position);
            holder.name.setText(bean.name);
            holder.code.setText(bean.uniqueCode);
            // The closing-price cell shows the bean's sTrade field.
            holder.closePrice.setText(bean.sTrade);
            holder.price.setText(bean.price);

            // The colour is chosen from the parsed rate value, while the displayed text is the
            // preformatted ratestr.
            ColorUtils2.setColorByValue(this.context, holder.rate, NumberUtils.toDouble(bean.rate));
            holder.rate.setText(bean.ratestr);

            // The listener is set again on every bind so it captures this position's bean;
            // otherwise a recycled row would keep opening the stock it showed before.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean != null) {
                        // The route type and the path lookup use the same "godzjydetail" key, so
                        // the two must change together.
                        String strUri = RouterBuilder.getInstance().newBuilder().setType("godzjydetail").setCode(bean.uniqueCode).setName(bean.name).build();
                        Router.getInstance().build(RouterPaths.getPath("godzjydetail")).withString("key_skip_param", strUri).navigation();
                    }
                }
            });
        }
    }

    private class BlockTradingListViewHolder extends SelectableViewHolder {
        private LinearLayout layout;
        private TextView name;
        private TextView code;
        private TextView closePrice;
        private TextView price;
        private TextView rate;

        public BlockTradingListViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.ll_block_trading);
            name = (TextView) itemView.findViewById(R.id.tv_block_trading_item_name);
            code = (TextView) itemView.findViewById(R.id.tv_block_trading_item_code);
            closePrice = (TextView) itemView.findViewById(R.id.tv_block_trading_item_close);
            price = (TextView) itemView.findViewById(R.id.tv_block_trading_item_price);
            rate = (TextView) itemView.findViewById(R.id.tv_block_trading_item_rate);
            itemView.setTag(this);
        }
    }
}
