/*
 * Sends the code, entrust type, price and amount, with price and amount turned into strings (10.5
 * and 200 go as "10.5" and "200") and showProgress false.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.content.Context;

import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;
import com.selroza.trade.hs.buysell.task.CommissionQueryTask;

/** The commission of the order typed: the form shows it, the confirmation uses it. */
class OrderPreviewTask extends CommissionQueryTask {

    private final TransBuyFragment fragment;

    OrderPreviewTask(TransBuyFragment fragment, Context context, double price, long amount, String entrustType, String code, String brokerCode) {
        super(context, false, code, entrustType, String.valueOf(price), String.valueOf(amount));
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TradeCommissionBean result) {
        // Stored even when null, replacing an earlier preview; a missing answer or missing data
        // blanks the fee text.
        fragment.commissionInfo = result;
        fragment.headerView.setFeeText(result == null || result.data == null ? "" : result.data.allCost);
    }
}
