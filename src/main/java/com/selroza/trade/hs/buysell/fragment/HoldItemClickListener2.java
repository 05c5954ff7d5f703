/*
 * Reads the tapped level's price, formats it with the decimal places and pattern TradeUtil gives
 * for the fragment's security type, writes it into the price field and asks for a new fee preview.
 */
package com.selroza.trade.hs.buysell.fragment;

import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.trade.hs.ui.view.TradeInfoItemView;
import com.selroza.trade.hs.ui.view.TradeInfoListView;
import com.selroza.trade.util.TradeUtil;

/** A level of the five asks and bids tapped: its price goes into the price field. */
class HoldItemClickListener2 implements TradeInfoListView.OnTradeItemClickListener {

    private final TransBuyFragment fragment;

    HoldItemClickListener2(TransBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTradeItemClick(TradeInfoItemView itemView, String tag) {
        double price = FormatUtils.parseDouble(String.valueOf(itemView.getPrice()));
        // A tap before a stock is in the form, or on a level with zero price, changes nothing.
        if (fragment.stockCode == null || fragment.stockCode.isEmpty() || price == 0d) {
            return;
        }
        int scale = TradeUtil.getPriceScale(fragment.securityType);
        fragment.headerView.setPriceText(FormatUtils.formatDecimal(price, scale, TradeUtil.getPriceFormat(fragment.securityType)));
        fragment.requestPreviewIfValid();
    }
}
