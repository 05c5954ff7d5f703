/*
 * Renders portfolio entries (TalentZuheInfo) as cards with a type tag icon, title, accumulated and
 * today's return ratios, and up to two holdings taken from stockVo. bindZuheItem fills the
 * portfolio fields and hands the first one or two holdings to bindFirstStock and bindSecondStock.
 * Those methods format price, cost, change, income and holding share, with a decimal count chosen
 * per market and stock type. Tapping the title area opens the portfolio detail route with a JSON
 * skip parameter. Tapping a holding dispatches the trade flow for its security code, and every tap
 * reports a statistics event.
 */
package com.selroza.stock.talent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.trade.hs.bean.TradeStockHoldBean;
import com.selroza.stock.R;
import com.selroza.stock.talent.bean.TalentZuheInfo;

import java.util.List;

public class ZuheAdapter extends AbstractRecyclerAdapter<TalentZuheInfo> {

    /**
     * Used for inflation, colors, trade dispatch and statistics reporting.
     */
    private Context context;

    public ZuheAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        // With false, an empty list shows no placeholder row.
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.talent_center_fragment_item, parent, false);
        return new ZuheViewHolder(itemView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZuheViewHolder) {
            bindZuheItem((ZuheViewHolder) holder, position);
        }
    }

    private void bindZuheItem(ZuheViewHolder holder, int position) {
        final TalentZuheInfo zuheInfo = mList.get(position);
        // Type 1 selects the list icon. Type 4 and every value outside 0 to 4 select the contest
        // icon. Types 0, 2 and 3 leave tagIcon's background as it was.
        switch (zuheInfo.type) {
            case 0:
                // 不设置标签图标
                break;

            case 1:
                //组合榜
                holder.tagIcon.setBackgroundResource(R.mipmap.icon_bang_big);
                break;
            case 4:
                //组合赛
                holder.tagIcon.setBackgroundResource(R.mipmap.icon_sai_big);
                break;


            case 2:
            case 3:
                // 不设置标签图标
                break;

            default:
                // 其他类型共用类型为 4 的赛的图标
                holder.tagIcon.setBackgroundResource(R.mipmap.icon_sai_big);
                break;
        }

        // An empty name leaves the title text as it was.
        if (!StringUtils.isEmpty(zuheInfo.name)) {
            holder.titleView.setText(zuheInfo.name);
        }

        //累计收益率
        if (!StringUtils.isEmpty(zuheInfo.accumulatedRatio)) {
            // The ratio is a fraction: "0.1234" becomes 12.34, which formatSigned renders with two
            // decimals before a trailing % is appended. The color comes from the sign of the
            // unscaled fraction.
            holder.totalRatioView.setText(String.format("%s%%", NumberUtils.formatSigned(NumberUtils.toDouble(zuheInfo.accumulatedRatio) * 100, 2, true)));
            holder.totalRatioView.setTextColor(ColorUtils2.getChangeColor(context, NumberUtils.toDouble(zuheInfo.accumulatedRatio)));
        }

        //当日收益率
        if (!StringUtils.isEmpty(zuheInfo.todayRatio)) {
            // Today's ratio uses the same scaling and coloring, written into totalMoneyView.
            holder.totalMoneyView.setText(String.format("%s%%", NumberUtils.formatSigned(NumberUtils.toDouble(zuheInfo.todayRatio) * 100, 2, true)));
            holder.totalMoneyView.setTextColor(ColorUtils2.getChangeColor(context, NumberUtils.toDouble(zuheInfo.todayRatio)));
        }

        //持仓
        final List<TradeStockHoldBean> stockVo = zuheInfo.stockVo;
        // A null or empty stockVo hides the whole holdings block. One holding hides the second
        // row. Two or more fill both rows, and entries past index 1 are never shown; with three
        // holdings, only indices 0 and 1 appear.
        if (stockVo == null || stockVo.size() == 0) {
            holder.stockContainer.setVisibility(View.GONE);
        } else {
            holder.stockContainer.setVisibility(View.VISIBLE);
            if (stockVo.size() == 1) { // 只有一只股票
                holder.stockItem2.setVisibility(View.GONE);
                bindFirstStock(holder, stockVo);
            } else { // 多支股票
                holder.stockItem2.setVisibility(View.VISIBLE);
                bindFirstStock(holder, stockVo);
                bindSecondStock(holder, stockVo);
            }

        }

        //点击 组合详情
        holder.zuheNameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip parameter is JSON of type portfolio_detail carrying portfolioId, passed
                // under key_skip_param. The statistics event carries the row position and
                // portfolioId.
                String jsonSkipParam = RouterBuilder.getInstance().newBuilder().setType("portfolio_detail").setId(zuheInfo.portfolioId).toJson();
                Router.getInstance().build(RouterPaths.create("portfolio_detail")).withString("key_skip_param", jsonSkipParam).navigation();
                StatisticsBuilder.getInstance().setPosition("", "", position + "").setMatId(zuheInfo.portfolioId).report(context, "jdgp_community_user_kol_combatmainpage_groupdetail");
            }
        });
    }

    /**
     * 持仓列表第二个股票
     */
    private void bindSecondStock(ZuheViewHolder holder, List<TradeStockHoldBean> stockVo) {
        // Called only when stockVo has at least two entries, so index 1 exists.
        final TradeStockHoldBean stock = stockVo.get(1);
        if (!StringUtils.isEmpty(stock.secuName)) {
            holder.stockName2.setText(stock.secuName);
        }
        // The market type decides the badge drawn left of the code: US and HK get their own
        // badges. CN picks the SZ or SH badge by checking whether the upper-cased code contains
        // that substring. Any other market sets no badge.
        String market = ColorUtils2.getMarketType(stock.secuCode);
        if (!StringUtils.isEmpty(stock.secuCode)) {
            holder.stockCode2.setText(ColorUtils2.bareCode(stock.secuCode));
        }

        //代码前增加市场标识
        if (!StringUtils.isEmpty(market)) {
            if ("US".equals(market)) {
                holder.stockCode2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_us_stock_sign_bg, 0, 0, 0);
            } else if ("HK".equals(market)) {
                holder.stockCode2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_hk_stock_sign_bg, 0, 0, 0);
            } else if ("CN".equals(market)) {
                if (!StringUtils.isEmpty(stock.secuCode)) {
                    String str = stock.secuCode.toUpperCase();
                    if (str.contains("SZ")) {
                        holder.stockCode2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_sz_stock_sign_bg, 0, 0, 0);
                    } else if (str.contains("SH")) {
                        holder.stockCode2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_sh_stock_sign_bg, 0, 0, 0);
                    }
                }
            }
        }

        //处理价格保留两位小数或三位小数
        int stockBit = ColorUtils2.getDecimalDigits(ColorUtils2.getMarketType(stock.secuCode), stock.stockType);

        if (!StringUtils.isEmpty(stock.mktPrice)) {
            String digit = stockBit == 2 ? "0.00" : "0.000";
            holder.currentPrice2.setText(NumberUtils.formatDecimal(stock.mktPrice + "", stockBit, digit));
        }
        if (!StringUtils.isEmpty(stock.currentCost)){
            String digit = stockBit == 2 ? "0.00" : "0.000";
            holder.averagePrice2.setText(NumberUtils.formatDecimal(stock.currentCost + "", stockBit, digit));
        }

        if (!StringUtils.isEmpty(stock.allChangeRange)) {
            holder.ratioView2.setText(stock.allChangeRange);
            double sum = NumberUtils.toDouble(stock.allChangeRange);
            // The change range is a fraction scaled by 100 and shown with stockBit decimals,
            // unlike the portfolio ratios' fixed two. For example, 0.0532 with stockBit 3 becomes
            // 5.32 formatted to three places plus %.
            holder.ratioView2.setText(String.format("%s%%", NumberUtils.formatSigned(sum * 100, stockBit, true)));
            holder.ratioView2.setTextColor(ColorUtils2.getChangeColor(context, sum));
        }

        if (!StringUtils.isEmpty(stock.incomeAmt)) {
            //持仓中的收益
            double incomeBeginToday = NumberUtils.toDouble(stock.incomeAmt);
            // Income is formatted by formatAmount with the same stockBit precision and a "0.00"
            // pattern.
            holder.moneyView2.setText(NumberUtils.formatAmount(incomeBeginToday, stockBit, true, "0.00"));
        }
        if (!StringUtils.isEmpty(stock.holdRate)) {
            // Holding share is a fraction shown as a percent with two decimals: "0.25" becomes
            // 25.0 before formatDecimal and a trailing %.
            holder.holdRateView2.setText(String.format("%s%%",NumberUtils.formatDecimal(NumberUtils.toDouble(stock.holdRate) * 100 + "",2,"0.00")));

        }
        holder.stockItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the trade flow for this holding's code. Statistics record position 1 and
                // the bare code as the material id.
                TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", stock.secuCode);
                StatisticsBuilder.getInstance().setPosition("", "", 1 + "").setMatId(stock.secuCode).report(context, "jdgp_community_user_kol_combatmainpage_stock");
            }
        });
    }

    /**
     * Mirrors bindSecondStock for index 0, which the caller guarantees exists whenever this runs.
     */
    private void bindFirstStock(ZuheViewHolder holder, List<TradeStockHoldBean> stockVo) {
        final TradeStockHoldBean stock0 = stockVo.get(0);
        if (!StringUtils.isEmpty(stock0.secuName)) {
            holder.stockName1.setText(stock0.secuName);
        }
        if (!StringUtils.isEmpty(stock0.secuCode)) {
            holder.stockCode1.setText(ColorUtils2.bareCode(stock0.secuCode));
        }
        String market = ColorUtils2.getMarketType(stock0.secuCode);
        if (!StringUtils.isEmpty(market)) {
            if ("US".equals(market)) {
                holder.stockCode1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_us_stock_sign_bg, 0, 0, 0);
            } else if ("HK".equals(market)) {
                holder.stockCode1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_hk_stock_sign_bg, 0, 0, 0);
            } else if ("CN".equals(market)) {
                if (!StringUtils.isEmpty(stock0.secuCode)) {
                    String str = stock0.secuCode.toUpperCase();
                    if (str.contains("SZ")) {
                        holder.stockCode1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_sz_stock_sign_bg, 0, 0, 0);
                    } else if (str.contains("SH")) {
                        holder.stockCode1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_sh_stock_sign_bg, 0, 0, 0);
                    }
                }
            }
        }

        //处理价格保留两位小数或三位小数
        int stockBit = ColorUtils2.getDecimalDigits(ColorUtils2.getMarketType(stock0.secuCode), stock0.stockType);

        if (!StringUtils.isEmpty(stock0.mktPrice)) {
            String digit = stockBit == 2 ? "0.00" : "0.000";
            holder.currentPrice1.setText(NumberUtils.formatDecimal(stock0.mktPrice + "", stockBit, digit));
        }
        if (!StringUtils.isEmpty(stock0.currentCost)){
            String digit = stockBit == 2 ? "0.00" : "0.000";
            holder.averagePrice1.setText(NumberUtils.formatDecimal(stock0.currentCost + "", stockBit, digit));
        }
        if (!StringUtils.isEmpty(stock0.allChangeRange)) {
            holder.ratioView1.setText(stock0.allChangeRange);

            double sum = NumberUtils.toDouble(stock0.allChangeRange);
            holder.ratioView1.setText(String.format("%s%%", NumberUtils.formatSigned(sum * 100, stockBit, true)));
            holder.ratioView1.setTextColor(ColorUtils2.getChangeColor(context, sum));
        }

        // Raw incomeAmt is written first, so an empty or null value still replaces earlier text. A
        // non-empty value is then reformatted below.
        holder.moneyView1.setText(stock0.incomeAmt);
        if (!StringUtils.isEmpty(stock0.incomeAmt)) {
            double incomeBeginToday = NumberUtils.toDouble(stock0.incomeAmt);
            holder.moneyView1.setText(NumberUtils.formatAmount(incomeBeginToday, stockBit, true, "0.00"));
        }
        if (!StringUtils.isEmpty(stock0.holdRate)) {
            holder.holdRateView1.setText(String.format("%s%%",NumberUtils.formatDecimal(NumberUtils.toDouble(stock0.holdRate) * 100 + "",2,"0.00")));
        }
        holder.stockItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", stock0.secuCode);
                // The first row reports position 0 and prefixes the material id with "*", while
                // the second row sends the code unprefixed.
                StatisticsBuilder.getInstance().setPosition("", "", 0 + "").setMatId("*" + stock0.secuCode).report(context, "jdgp_community_user_kol_combatmainpage_stock");
            }
        });
    }

    /**
     * Looks up every view once per holder. The second-holding views sit inside stockItem2, whose
     * visibility bindZuheItem toggles.
     */
    class ZuheViewHolder extends RecyclerView.ViewHolder {
        LinearLayout stockContainer;

        TextView titleView;
        LinearLayout zuheNameContainer;
        ImageView tagIcon;
        TextView totalRatioView; //累计收益率
        TextView totalMoneyView;
        //第一支股票
        TextView stockName1;
        TextView stockCode1;
        TextView currentPrice1;
        TextView averagePrice1;
        TextView ratioView1;  //累计收益率
        TextView moneyView1;
        TextView holdRateView1;  //持仓占比
        LinearLayout stockItem1;

        LinearLayout stockItem2;
        //第二支股票
        TextView stockName2;
        TextView stockCode2;
        TextView currentPrice2;
        TextView averagePrice2;
        TextView ratioView2;
        TextView moneyView2;
        TextView holdRateView2;

        public ZuheViewHolder(View itemView) {
            super(itemView);
            stockContainer = itemView.findViewById(R.id.zuhe_stock_container);

            titleView = itemView.findViewById(R.id.tv_zuhe_title);
            zuheNameContainer = itemView.findViewById(R.id.zuhe_name_container);
            tagIcon = itemView.findViewById(R.id.iv_zuhe_tag);
            totalRatioView = itemView.findViewById(R.id.tv_total_ratio);
            totalMoneyView = itemView.findViewById(R.id.tv_total_money);

            //第一支股票
            stockName1 = itemView.findViewById(R.id.tv_stock_name);
            stockCode1 = itemView.findViewById(R.id.tv_stock_code);
            currentPrice1 = itemView.findViewById(R.id.current_price);
            averagePrice1 = itemView.findViewById(R.id.average_price);
            ratioView1 = itemView.findViewById(R.id.tv_ratio);
            moneyView1 = itemView.findViewById(R.id.tv_money);
            holdRateView1 = itemView.findViewById(R.id.tv_hoder_rate);
            stockItem1 = itemView.findViewById(R.id.stock_item1);

            //第二支股票
            stockItem2 = itemView.findViewById(R.id.stock_item2);
            stockName2 = itemView.findViewById(R.id.tv_stock_name2);
            stockCode2 = itemView.findViewById(R.id.tv_stock_code2);
            currentPrice2 = itemView.findViewById(R.id.current_price2);
            averagePrice2 = itemView.findViewById(R.id.average_price2);
            ratioView2 = itemView.findViewById(R.id.tv_ratio2);
            moneyView2 = itemView.findViewById(R.id.tv_money2);
            holdRateView2 = itemView.findViewById(R.id.tv_hoder_rate2);


        }
    }
}
