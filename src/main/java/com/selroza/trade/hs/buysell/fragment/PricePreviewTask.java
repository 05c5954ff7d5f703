/*
 * Fetches what the account may buy at the typed price and, only on a buy form, puts that maximum
 * on the fragment and in the header; the price given to the constructor goes unchanged to
 * MaxBuyableTask.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.Context;

import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;

/** What the cash buys at the price typed: the form's maximum follows it. */
class PricePreviewTask extends MaxBuyableTask {

    PricePreviewTask(TransBuyFragment fragment, Context context, boolean showProgress, String brokerCode, String account, String code, String entrustType, String market, double price) {
        super(fragment, context, showProgress, brokerCode, account, code, entrustType, market, price);
    }

    @Override
    public void onSuccess(TradeQueryStockBean result) {
        // A null answer, or a sell form, keeps the earlier maximum; isBuy is read when the answer
        // arrives, not when the task is made.
        if (result != null && result.data != null && fragment.isBuy) {
            fragment.maxBuyNum = FormatUtils.parseInt(result.data.maxBuyNum);
            // The header text is built from the parsed int rather than the raw string, so the
            // field and the header always agree.
            fragment.headerView.setMaxAmountText(String.valueOf(fragment.maxBuyNum));
        }
    }
}
