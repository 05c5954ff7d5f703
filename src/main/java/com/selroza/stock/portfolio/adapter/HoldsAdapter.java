/*
 * Shows a list of stock holdings as RecyclerView rows, plus a fixed-height placeholder row built
 * by getEmptyViewHolder. getItemViewHolder inflates each row, and HoldViewHolder looks up its
 * views once. bindView then fills those views from the TradeStockHoldBean at that position in
 * mList. The market type taken from secuCode chooses the market sign image and the number of
 * decimals used for price, cost and profit. Every row shares one click listener, which must be set
 * with setOnItemClickListener3 before rows are created, and bindView tags each row with its
 * position, code and stock type.
 */
package com.selroza.stock.portfolio.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.trade.hs.bean.TradeStockHoldBean;
import com.selroza.stock.R;

public class HoldsAdapter extends AbstractRecyclerAdapter<TradeStockHoldBean> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Read only in the HoldViewHolder constructor, so setting it later does not reach rows that
     * already exist.
     */
    private View.OnClickListener itemClickListener;

    public HoldsAdapter(Context context) {
        this.context = context;
        // Built once from the constructor's context and reused to inflate every row and the empty
        // view.
        inflater = LayoutInflater.from(this.context);
    }

    public void setOnItemClickListener3(View.OnClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewTyoe) {
        View view = inflater.inflate(R.layout.item_portfolio_holds, parent, false);
        return new HoldViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_portfolio_holds_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        // Only HoldViewHolder rows are bound with data; any other holder, such as the empty view,
        // stays as inflated.
        if (holder instanceof HoldViewHolder) {
            TradeStockHoldBean stock = mList.get(position);
            // A null entry skips binding entirely, including the row tags.
            if (stock != null) {
                HoldViewHolder tHolder = (HoldViewHolder) holder;
                // Each field below is written only when its source value is non-empty. The name,
                // price, cost, rate, amount and proportion fields are cleared otherwise.
                if (!StringUtils.isEmpty(stock.secuName)) {
                    tHolder.nameView.setText(stock.secuName);
                } else {
                    tHolder.nameView.setText("");
                }

                // Only US, HK and CN market types get a sign; any other market type hides it.
                String market = ColorUtils2.getMarketType(stock.secuCode);
                if ("US".equals(market)) {
                    tHolder.signView.setVisibility(View.VISIBLE);
                    tHolder.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_us_stock_sign_bg));
                } else if ("HK".equals(market)) {
                    tHolder.signView.setVisibility(View.VISIBLE);
                    tHolder.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_hk_stock_sign_bg));
                } else if ("CN".equals(market)) {
                    if (!StringUtils.isEmpty(stock.secuCode)) {
                        String secuCode = stock.secuCode.toUpperCase();
                        // SZ is tested before SH on the upper-cased code, so "sz123456" becomes
                        // "SZ123456" and gets the SZ sign; a CN code with neither marker hides the
                        // sign.
                        if (secuCode.contains("SZ")) {
                            tHolder.signView.setVisibility(View.VISIBLE);
                            tHolder.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sz_stock_sign_bg));
                        } else if (secuCode.contains("SH")) {
                            tHolder.signView.setVisibility(View.VISIBLE);
                            tHolder.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sh_stock_sign_bg));
                        } else {
                            tHolder.signView.setVisibility(View.GONE);
                        }
                    }
                } else{
                    tHolder.signView.setVisibility(View.GONE);
                }

                // viewCode is set from secuCode by HoldsPresenter.fillViewCodes before the list
                // reaches this adapter.
                if (!StringUtils.isEmpty(stock.viewCode)) {
                    tHolder.codeView.setText(stock.viewCode);
                }

                String secu = ColorUtils2.getMarketType(stock.secuCode);
                // decimals depends on the market and stock type and sets the precision for price,
                // cost, rate and profit; only a value of 2 selects the "0.00" pattern, and any
                // other value selects "0.000".
                int decimals = ColorUtils2.getPriceDecimals(secu, stock.stockType);
                if (!StringUtils.isEmpty(stock.mktPrice)) {
                    String price = "" + stock.mktPrice;
                    price = NumberUtils.formatPrice(price, decimals, decimals == 2 ? "0.00" : "0.000");
                    tHolder.priceView.setText(price);
                } else {
                    tHolder.priceView.setText("");
                }
                if (!StringUtils.isEmpty(stock.currentCost)) {
                    String cost = "" + stock.currentCost;
                    cost = NumberUtils.formatPrice(cost, decimals, decimals == 2 ? "0.00" : "0.000");
                    tHolder.primeCostView.setText(cost);
                } else {
                    tHolder.primeCostView.setText("");
                }

                String rate;
                double dRate;
                // allChangeRange is read as a fraction and scaled to a percentage: "0.0523" parses
                // to 0.0523, becomes 5.23, and is shown with a trailing % sign; getChangeColor
                // picks the text color from the unscaled value.
                if (!StringUtils.isEmpty(stock.allChangeRange)) {
                    tHolder.incomeRateView.setText(stock.allChangeRange);
                    dRate = NumberUtils.parseDouble(stock.allChangeRange);
                    rate = NumberUtils.formatDecimal((100.0 * dRate), decimals, true, "0.00");
                    tHolder.incomeRateView.setText(String.format("%s%%", rate));
                    tHolder.incomeRateView.setTextColor(ColorUtils2.getChangeColor(context, dRate));
                } else {
                    tHolder.incomeRateView.setText("");
                }

                if (!StringUtils.isEmpty(stock.incomeAmt)) {
                    // The profit amount is parsed from text and formatted with the same decimals
                    // as the prices.
                    double amt = NumberUtils.parseDouble(stock.incomeAmt);
                    String amtStr = NumberUtils.formatAmount(amt, decimals, true);
                    tHolder.plView.setText(amtStr);
                } else {
                    tHolder.plView.setText("");
                }

                double proportion;
                if (!StringUtils.isEmpty(stock.holdRate)) {
                    // holdRate is also a fraction: 0.125 becomes 12.5, which is then formatted
                    // with two decimals and a % sign, whatever the market's decimals are.
                    proportion = NumberUtils.parseDouble(stock.holdRate) * 100;
                    tHolder.proportionView.setText(String.format("%s%%", NumberUtils.formatDecimal(proportion, 2, false, "0.00")));
                } else {
                    tHolder.proportionView.setText("");
                }

                // Every row shares one click listener, so these tags are what tell one clicked row
                // from another.
                tHolder.itemView.setTag(R.id.position, position);
                tHolder.itemView.setTag(R.id.code, stock.secuCode);
                tHolder.itemView.setTag(R.id.type, stock.stockType);
            }
        }
    }

    /**
     * Holds the row's views so bindView does not have to call findViewById on each bind.
     */
    class HoldViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView signView;
        private TextView codeView;
        private TextView priceView;
        private TextView primeCostView;
        private TextView incomeRateView;
        private TextView plView;
        private TextView proportionView;
        public HoldViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            signView = (ImageView) itemView.findViewById(R.id.iv_stock_sign);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            primeCostView = (TextView) itemView.findViewById(R.id.tv_prime_cost);
            incomeRateView = (TextView) itemView.findViewById(R.id.tv_income_rate);
            plView = (TextView) itemView.findViewById(R.id.tv_pl);
            proportionView = (TextView) itemView.findViewById(R.id.tv_proportion);
            // The listener is attached only if it was set before this holder was built.
            if (itemClickListener != null) {
                itemView.setOnClickListener(itemClickListener);
            }
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        EmptyViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            // Replaces the layout params from XML with full width and a fixed height of 174 dp,
            // converted to pixels for the current display.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context, 174));
            layout.setLayoutParams(params);
        }
    }

}
