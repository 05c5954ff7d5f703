/*
 * Shows grid cells for either ETF quotes or sector blocks with their leading stock, chosen by the
 * type string given at construction. bindView branches on that type for each cell.
 * "getETFHomePage" fills the ETF price fields and opens the trade page; any other type fills the
 * block's change and its top stock and opens the block's order page. Taps are reported by
 * trackClick, which needs setGroupAndAnchor to have been called; until then, clicks still navigate
 * but send no statistics.
 */
package com.jd.jr.stock.core.template.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.selroza.frame.bean.AnchorBean;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.stock.template.bean.ElementSixGridItemBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;

import java.math.BigDecimal;

public class SixGridAdapter extends AbstractRecyclerAdapter<ElementSixGridItemBean> {
    private Context context;
    private String type;
    /**
     * Supplies the event id for click reports.
     */
    private AnchorBean anchor;
    /**
     * Supplies the floor id, component id and floor position for click reports.
     */
    private ElementGroupBean group;

    public SixGridAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setGroupAndAnchor(ElementGroupBean group, AnchorBean anchor) {
        this.group = group;
        this.anchor = anchor;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.market_quotation_industry_item, null);
        // The view is inflated without a parent, so its width and 100dp height are set here.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 100)));
        return new SixGridViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, final int pos) {
        if (viewHolder instanceof SixGridViewHolder) {
            SixGridViewHolder holder = (SixGridViewHolder) viewHolder;
            final ElementSixGridItemBean item = getList().get(pos);
            if (type.equals("getETFHomePage")) {
                holder.nameView.setText(item.getEtfAlias());

                // Signed absolute change with two decimals, or "0.00" when it cannot be formatted.
                String changeVal = NumberUtils.formatSignedDecimal(item.getUpMoney(), 2, true, "0.00");
                // upLevel is a fraction, so "0.025" gives 2.5, shown as a percent with two
                // decimals; the colour follows its sign.
                double changeValue = NumberUtils.parseDouble(item.getUpLevel()) * 100;
                String changeText = NumberUtils.formatPercent(changeValue, 2, true);
                String priceText = NumberUtils.formatDecimal(item.getCurrent(), 2);

                holder.changeView.setText(changeText);
                ColorUtils2.setTextColorByValue(context, holder.changeView, changeValue);

                // The sign icon is shown only for ETF cells and hidden in the other branch,
                // because holders are reused across positions.
                holder.signView.setVisibility(View.VISIBLE);
                holder.companyNameView.setText(item.getExchCode());
                // The second line joins the price and the signed change with three spaces between
                // them.
                holder.companyChangeView.setText(priceText + "   " + changeVal);

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ETF cells use market argument "2", while the block branch calls
                        // dispatchOrder with "CN" and "7" instead.
                        TradeDispatcher.getInstance().dispatchTrade(context, 0, "2", item.getUniqueCode());
                        trackClick(item.getUniqueCode(), pos);
                    }
                });
            } else {
                holder.nameView.setText(item.getName());

                double changeRange = NumberUtils.parseDouble(item.getChangeRange());
                double changeRangeValue = NumberUtils.parseDouble(item.getChangeRange()) * 100;
                String changeRangeText = NumberUtils.formatPercentOrDefault(changeRangeValue + "", 2, true, "0.00%");

                //涨跌幅
                ColorUtils2.setTextColorByValue(context, holder.changeView, changeRange);
                holder.changeView.setText(changeRangeText);

                holder.signView.setVisibility(View.GONE);

                //领涨股
                String topStockName = "----";
                if (!TextUtils.isEmpty(item.getTopStock())) {
                    topStockName = item.getTopStock();
                }
                String topStockCurr = NumberUtils.formatDecimalOrDefault(item.getTopStockCurr(), 2, "---");
                double topStockChgVal = 0;
                // BigDecimal keeps "0.0123" times 100 exactly 1.23 before conversion. A null or
                // non-numeric value throws, and "---" is shown.
                String topStockChg = "---";
                try {
                    topStockChgVal = new BigDecimal(item.getTopStockChg()).multiply(new BigDecimal("100")).doubleValue();
                    topStockChg = NumberUtils.formatPercentOrDefault(topStockChgVal + "", 2, true, "---");
                } catch (Exception e) {
                }

                holder.companyNameView.setText(topStockName);
                holder.companyChangeView.setText(topStockCurr + "   " + topStockChg);
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The local type shadows the field, which is why the field is read as
                        // SixGridAdapter.this.type; the value is 2 for getTopNConceptBlockWithSort
                        // and 1 otherwise.
                        int type = 1;
                        if (SixGridAdapter.this.type.equals("getTopNConceptBlockWithSort")) {
                            type = 2;
                        }
                        TradeDispatcher.getInstance().dispatchOrder(context, 0, "CN", "7", item.getUniqueCode(), type);
                        trackClick(item.getUniqueCode(), pos);
                    }
                });
            }
        }
    }

    /**
     * Reports the click under the anchor's event id, with the group's floor position and the cell
     * position pos as order values.
     */
    protected void trackClick(String code, int pos) {
        if (null == anchor || null == group) return;
        new StatisticsBuilder()
                .setPosition(group.getFloorId(), group.getEgId(), "")
                .setSku(code)
                .setOrder(group.getFloorPosition() + "", "0", pos + "")
                .reportClick(context, anchor.getEventId());
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    private class SixGridViewHolder extends SelectableViewHolder {
        private TextView nameView;
        private TextView changeView;
        private TextView companyNameView;
        private TextView companyChangeView;
        private ImageView signView;
        private LinearLayout container;

        public SixGridViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_market_industry_item_name);
            changeView = (TextView) itemView.findViewById(R.id.tv_market_industry_item_change_rate);
            companyNameView = (TextView) itemView.findViewById(R.id.tv_market_industry_item_company_name);
            signView = (ImageView) itemView.findViewById(R.id.iv_us_stock_sign);
            companyChangeView = (TextView) itemView.findViewById(R.id.tv_market_industry_item_company_change);
            container = itemView.findViewById(R.id.ll_market_quotation_industry_item);
        }
    }
}
