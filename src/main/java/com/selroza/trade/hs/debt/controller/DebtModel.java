package com.selroza.trade.hs.debt.controller;

import android.text.TextUtils;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.trade.hs.debt.bean.TradeBondInfo;
import com.selroza.trade.hs.debt.bean.TradeBondLendInfo;

/**
 * What the debt (reverse repo) lend page knows: the bond, the money that may be lent, the trade
 * account. Rates are quoted with 3 decimals and step by 0.005; the lot is the bond's base amount.
 */
public class DebtModel {
    public String stockCode;
    public String name;
    public String account;
    public boolean active;
    public long fractionAmount;
    TradeBondInfo.DataBean bondInfo;
    TradeBondLendInfo.DataBean lendInfo;

    public double parsePrice(String price) {
        return NumberUtils.parseDouble(price);
    }

    public double getPriceStep() {
        return 0.005;
    }

    public String formatPriceValue(double price) {
        return NumberUtils.format(price, "0.000");
    }

    public String formatPrice(String price) {
        return NumberUtils.formatDecimal(price, 3, "0.000");
    }

    public String toOrderPrice(String price) {
        return formatPrice(price);
    }

    public String formatAmount(String amount) {
        return String.valueOf(NumberUtils.parseLong(amount));
    }

    public long getLotSize() {
        return bondInfo == null ? 0 : NumberUtils.parseLong(bondInfo.baseAmount);
    }

    public String getBaseAmountText() {
        return bondInfo == null || TextUtils.isEmpty(bondInfo.baseAmount) ? "--" : bondInfo.baseAmount;
    }

    public int getDayCount() {
        return bondInfo == null ? 0 : (int) NumberUtils.parseLong(bondInfo.dayCount);
    }

    public int getRealDayCount() {
        return bondInfo == null ? 0 : (int) NumberUtils.parseLong(bondInfo.realDayCount);
    }

    public double getAvailableAmount() {
        return lendInfo == null ? 0 : NumberUtils.parseDouble(lendInfo.available);
    }

    public String getAvailableAmountText() {
        return lendInfo == null || TextUtils.isEmpty(lendInfo.available) ? "--" : NumberUtils.format(getAvailableAmount(), "0.00");
    }

    public String getStockName() {
        return bondInfo != null && bondInfo.name != null ? bondInfo.name : "";
    }

    /** The bond's full name, shown after its short name and code. */
    public String getCodeText() {
        return bondInfo != null && bondInfo.fullName != null ? bondInfo.fullName : "";
    }

    /** A new broker account: what was loaded for the old one is dropped. */
    public void reset() {
        fractionAmount = 0;
        lendInfo = null;
    }
}
