/*
 * Fills the rows of a stock ranking list in a ListView-style BaseListAdapter and opens the stock
 * on tap. The type string given at construction picks one of three bind paths: US, HK or A-share.
 * For A-shares it also decides how the sorted value is shown and which section code goes with the
 * order-detail dispatch. Every tap reports a click through StatisticsBuilder, using the parameters
 * from setStatisticsParams and the eventId from the constructor, so those should be set before
 * rows can be tapped.
 */
package com.jd.jr.stock.core.template.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.selroza.stock.template.bean.ElementRankingItemBean;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;

/**
 * 股票排行榜适配器
 */
public class RankingAdapter extends BaseListAdapter<ElementRankingItemBean> {

    private Context context;

    /**
     * 页面ID
     */
    private String pageId;

    /**
     * 页面编码
     */
    private String pageCode;

    /**
     * 模块ID
     */
    private String floorId;

    /**
     * 组件ID
     */
    private String egId;

    /**
     * 点击位置
     */
    private String position;

    /**
     * Ranking kind, compared against fixed strings in newItemView, bindCnStock and its click
     * handler.
     */
    private String type;

    /**
     * Material id sent with every click report.
     */
    private String eventId;

    public RankingAdapter(Context context, String type, String eventId) {
        this.context = context;
        this.type = type;
        this.eventId = eventId;
    }

    /**
     * 设置统计参数
     */
    public void setStatisticsParams(String pageId, String pageCode, String floorId, String egId, String position) {
        this.pageId = pageId;
        this.pageCode = pageCode;
        this.floorId = floorId;
        this.egId = egId;
        this.position = position;
    }

    @Override
    protected View newItemView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflating without a parent drops the layout's root params, so the row is given full
            // width and a 50dp height here.
            convertView = LayoutInflater.from(context).inflate(R.layout.market_quotation_company_item, null);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 50)));
            // The holder stores itself as the view's tag, which is how the next line and later
            // recycled calls find it.
            new RankingViewHolder(convertView);
        }
        RankingViewHolder holder = (RankingViewHolder) convertView.getTag();
        final ElementRankingItemBean item = getDataList().get(position);

        if (item != null) {
            // There are three US types and two HK types; any other value, including an unknown
            // one, falls through to the A-share binding.
            if (type.equals("usStocks1") || type.equals("usStocks2") || type.equals("usStocks3")) {
                this.bindUsStock(holder, item, position);
            } else if (type.equals("hk_ranklist_asc") || type.equals("hk_ranklist_desc")) {
                this.bindHkStock(holder, item, position);
            } else {
                this.bindCnStock(holder, item, position);
            }
        }

        return convertView;
    }

    /**
     * 绑定美股
     */
    private void bindUsStock(RankingViewHolder holder, final ElementRankingItemBean item, int position) {
        holder.nameView.setText(item.getName());
        holder.codeView.setText(item.getExchCode());
        ColorUtils2.setMarketTag(holder.codeView, "US", item.getExchCode());

        holder.priceView.setText(NumberUtils.formatDecimal(item.getCurrent(), 2));
        // The change range arrives as a fraction and is shown as a percent; for example, "0.0123"
        // becomes 1.23 and is formatted with two decimals. The colour follows the sign of the same
        // value.
        double changeValue = NumberUtils.parseDouble(item.getChangeRange()) * 100;
        ColorUtils2.setTextColorByValue(context, holder.changeView, changeValue);
        holder.changeView.setText(NumberUtils.formatPercent(changeValue, 2, true));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null) {
                    // US and HK rows open the trade page by unique code, while A-share rows go to
                    // order detail instead.
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", item.getUniqueCode());
                    trackClick("US", item.getUniqueCode());
                }
            }
        });

    }

    /**
     * 绑定港股
     */
    private void bindHkStock(RankingViewHolder holder, final ElementRankingItemBean item, int position) {
        holder.nameView.setText(item.getName());
        holder.codeView.setText(item.getCode());
        ColorUtils2.setMarketTag(holder.codeView, "HK", item.getExchCode());

        double current = NumberUtils.parseDouble(item.getCurrent());
        // HK prices show three decimals. The parsed double is turned back into a string, and
        // "0.000" is used when formatting fails.
        holder.priceView.setText(NumberUtils.formatDecimalOrDefault(current + "", 3, "0.000"));
        double changeValue = NumberUtils.parseDouble(item.getChangeRange()) * 100;
        ColorUtils2.setTextColorByValue(context, holder.changeView, changeValue);
        holder.changeView.setText(NumberUtils.formatPercent(changeValue, 2, true));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null) {
                    TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", item.getUniqueCode());
                    trackClick("HK", item.getUniqueCode());
                }
            }
        });
    }

    /**
     * 绑定A股
     */
    private void bindCnStock(RankingViewHolder holder, final ElementRankingItemBean item, int position) {
        if (item == null) {
            return;
        }
        holder.nameView.setText(item.getName());

        // If the code contains "SH" or "SZ", its first two characters are dropped, so "SH600000"
        // shows as "600000". The market tag still gets the full code.
        String code = !item.getCode().contains("SH") && !item.getCode().contains("SZ") ? item.getCode() : item.getCode().substring(2);
        holder.codeView.setText(code);

        ColorUtils2.setMarketTag(holder.codeView, "CN", item.getCode());

        holder.priceView.setText(NumberUtils.formatDecimal(item.getPrice(), 2));

        // What sortedData means depends on type: turnover and volume are shown as black amounts,
        // rising speed is a fraction scaled by 100, and any other type is already a percent and is
        // shown unscaled.
        double sortedData = item.getSortedData();
        if (type.equals("turnoverList")) { //黑色
            holder.changeView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
            holder.changeView.setText(NumberUtils.formatAmount(sortedData, 2));
        } else if (type.equals("turnVolume")) {//黑色
            holder.changeView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
            holder.changeView.setText(NumberUtils.formatWithPattern(sortedData, "0.00"));
        } else if (type.equals("risingSpeed")) {//涨速
            ColorUtils2.setTextColorByValue(context, holder.changeView, sortedData);
            holder.changeView.setText(NumberUtils.formatPercent(sortedData * 100, 2, true));
        } else  {
            ColorUtils2.setTextColorByValue(context, holder.changeView, sortedData);
            holder.changeView.setText(NumberUtils.formatPercent(sortedData, 2,true));
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item != null) {
                    // The section code defaults to "100001" and is replaced only for gainsList,
                    // decreaseList and turnoverList.
                    String section = "100001";
                    if (type.equals("gainsList")) {
                        section = "100002";
                    } else if (type.equals("decreaseList")) {
                        section = "100003";
                    } else if (type.equals("turnoverList")){
                        section = "100004";
                    }
                    TradeDispatcher.getInstance().dispatchOrderDetail(context, 0, "CN", "0", item.getCode(), 0, section, "", "");
                    trackClick("CN", item.getCode());
                }
            }
        });
    }

    /**
     * Here position is the String field from setStatisticsParams, not a row index, and every
     * parameter is null until that method runs.
     */
    private void trackClick(String market, String code) {
        new StatisticsBuilder()
                .putExtra("pageid", pageId)
                .putExtra("pagecode", pageCode)
                .setPosition(floorId, position, "")
                .setMaterial(egId, eventId)
                .setSku(code)
                .reportClick(context, "jdgp_market_quotations_liststockclick");
    }

    private class RankingViewHolder {
        private LinearLayout container;
        private TextView nameView;
        private TextView codeView;
        private TextView priceView;
        private TextView changeView;

        public RankingViewHolder(View view) {
            nameView = view.findViewById(R.id.tv_market_company_item_name);
            codeView = view.findViewById(R.id.tv_market_company_item_code);
            priceView = view.findViewById(R.id.tv_market_company_item_price);
            changeView = view.findViewById(R.id.tv_market_company_item_change_rate);
            container = view.findViewById(R.id.ll_market_quotation_company_item);
            // Tagging lets newItemView reuse the holder for a recycled convertView.
            view.setTag(this);

        }
    }

}
