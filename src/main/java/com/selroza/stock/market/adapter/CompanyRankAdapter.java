/*
 * Binds the rows of the rank list. getItemViewHolder inflates one row layout into a RankViewHolder
 * that keeps its four text views, and bindView fills them from the stock at that position. The
 * change rate picks the row's colour (red up, green down, black flat) for the price, and in
 * change-rate mode for the ranked column too. In turnover mode the column shows getHandRate's text
 * as it comes. Each row's click builds a route parameter from the stock's code and opens the stock
 * detail route.
 */
package com.selroza.stock.market.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.stock.R;
import com.selroza.stock.market.bean.MarketBlockStockInfoBean;

/**
 * Rows of the single-stock rank list: name, code, price and the ranked column (change rate, or
 * turnover rate when isShowHandRate). A row opens the stock's detail page.
 */
public class CompanyRankAdapter extends AbstractRecyclerAdapter<MarketBlockStockInfoBean> {

    private final Context context;
    private final boolean isShowHandRate;

    public CompanyRankAdapter(Context context, boolean isShowHandRate) {
        this.context = context;
        this.isShowHandRate = isShowHandRate;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(context).inflate(R.layout.element_item_market_place_hot_stock, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Holders of another type, and positions past the end of the list, are left as they are.
        if (!(holder instanceof RankViewHolder) || position >= getListSize()) {
            return;
        }
        final MarketBlockStockInfoBean stock = getList().get(position);
        RankViewHolder row = (RankViewHolder) holder;
        row.nameText.setText(stock.getName());
        row.codeText.setText(stock.getCode());
        row.priceText.setText(stock.getCurrent());
        // change1Range is in percent units: 1.23 shows +1.23%
        double range = stock.getChange1Range();
        int color = ContextCompat.getColor(context, range > 0 ? R.color.stock_detail_red_color
                : range < 0 ? R.color.stock_detail_green_color : R.color.stock_text_black);
        row.priceText.setTextColor(color);
        if (isShowHandRate) {
            row.rateText.setText(stock.getHandRate());
        } else {
            // The percent value is divided by 100 for the 0.00% pattern, which multiplies it back:
            // 1.23 becomes 0.0123 and shows +1.23%. A negative value such as -0.5 gets its minus
            // sign from the formatter and shows -0.50%. Zero shows 0.00% with no sign.
            row.rateText.setText((range > 0 ? "+" : "") + NumberUtils.formatByPattern((float) (range / 100), "0.00%"));
            row.rateText.setTextColor(color);
        }
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stockType is fixed at "0". The stock is the one captured in this bind, so a
                // recycled row opens the stock it last showed.
                String param = RouterBuilder.getInstance().create().route("gos")
                        .code(stock.getCode()).stockType("0").build();
                Router.getInstance().build(RouterPaths.getPath("gos")).withString("key_skip_param", param).navigation(context);
            }
        });
    }

    private static class RankViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final TextView codeText;
        final TextView priceText;
        final TextView rateText;

        RankViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            codeText = (TextView) itemView.findViewById(R.id.code_tv);
            priceText = (TextView) itemView.findViewById(R.id.price_tv);
            rateText = (TextView) itemView.findViewById(R.id.rate_tv);
        }
    }
}
