package com.selroza.trade.simu.buysell.model;

import android.text.TextUtils;

import com.selroza.trade.hs.buysell.bean.TradeCommissionBean;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The order being entered: the trade account it goes to, the side (operateType "0B" buy, "0S"
 * sell), the stock, what the server said about it (price limits, money, maximum quantity, fees),
 * and the price typed last. Prices of stock type "2" (funds, bonds) have three decimals, others
 * two.
 */
public class TradeAccount {

    public static final int MARKET_A_SHARE = 0;
    public static final int MARKET_US = 2;

    // the account
    public String brokerCode;
    public String account;
    public String encryptedAccount;
    public String shareholderCode;
    public String accountNo;
    public String accountSequence;
    public String accountType;
    public String assetType;
    public String combNo;
    public String companyCode;
    public String secret;

    // the order
    public String operateType = "0B";
    public String stockCode;
    public String code;
    public String viewCode;
    public String stockName;
    public String stockType;
    public String market;
    /** the stock's trading state from the quote: 1 tradeable (as the forms start, init(1, ...)), 0 suspended, 2 delisted */
    public int tradeType = 1;
    public TradeQueryStockBean queryStockBean;
    public TradeCommissionBean commissionBean;
    public double preClosePrice;
    public double presetPrice;
    public double priceFloor;
    public double priceCeiling;
    public double availableMoney;
    public long maxTradeQuantity;
    public long scaleQuantity;
    public double totalPrice;
    /** The price typed last (kept by formatPrice). */
    public double price;

    // the simulated order: its portfolio, the entrusted price and amount, the most it may trade
    public String portfolioId;
    public double currentPrice;
    public double entrustPrice;
    public int entrustAmount;
    public int maxAmount;

    // the simulated and expert order form (CommonTradeBuyFragment): the stock's name, the amount
    // typed, the last price and limits of the quote, the money and the most that can be traded
    public String name;
    public int amount;
    public double lastPrice;
    public double lowerLimit;
    public double upperLimit;
    public double available;
    public int maxQuantity;
    public boolean buyMode = true;
    /** "4" simulated trading, "7" and "8" (an expert's portfolio, amounts in lots of 100) */
    private String bizType;
    /** Whether the quote's price is filled into the form. */
    private boolean fillDefaults;

    public void init(int tradeType, String bizType) {
        this.tradeType = tradeType;
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    public void setFillDefaults(boolean fillDefaults) {
        this.fillDefaults = fillDefaults;
    }

    /** Shares per unit of the typed amount: a lot of 100 on expert portfolios, else one. */
    public int getLotSize() {
        return "8".equals(bizType) ? 100 : 1;
    }

    public String formatAmount(double value) {
        return formatMoney(value);
    }

    public void setBuy(boolean buy) {
        operateType = buy ? "0B" : "0S";
        buyMode = buy;
    }

    public boolean isBuy() {
        return !"0S".equals(operateType);
    }

    /** A share (codes of Shanghai and Shenzhen) or US. */
    public int getMarketType() {
        return TextUtils.isEmpty(market) || "SH".equalsIgnoreCase(market) || "SZ".equalsIgnoreCase(market)
                || "CN".equalsIgnoreCase(market) ? MARKET_A_SHARE : MARKET_US;
    }

    private int decimals() {
        return "2".equals(stockType) ? 3 : 2;
    }

    public double getPriceStep() {
        return "2".equals(stockType) ? 0.001 : 0.01;
    }

    /** The most the order may trade: the server's maximum to buy or the shares to sell. */
    public long getMaxQuantity() {
        return maxTradeQuantity;
    }

    /** The money a ratio button works with. */
    public double scaleValue(double money) {
        return money;
    }

    /** A typed or sent value as a number; empty or not a number is 0. */
    public double parseValue(Object value) {
        if (value == null) {
            return 0;
        }
        try {
            String s = value.toString().trim().replace(",", "");
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String formatPriceValue(double value) {
        return BigDecimal.valueOf(value).setScale(decimals(), RoundingMode.HALF_UP).toPlainString();
    }

    /** Formats the typed price and keeps it as the order's price. */
    public String formatPrice(Object value) {
        if (value == null || TextUtils.isEmpty(value.toString())) {
            price = 0;
            return "";
        }
        price = parseValue(value);
        return formatPriceValue(price);
    }

    public String formatQuote(double value) {
        return formatPriceValue(value);
    }

    /** A quote as the server sent it, shown with the stock's decimals ("--" when there is none). */
    public String formatQuoteText(String value) {
        return TextUtils.isEmpty(value) ? "--" : formatPriceValue(parseValue(value));
    }

    public String formatMoney(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Forgets the stock and what was known about it; the account and side stay. */
    public void reset() {
        stockCode = null;
        code = null;
        viewCode = null;
        stockName = null;
        stockType = null;
        market = null;
        tradeType = 1;
        queryStockBean = null;
        commissionBean = null;
        preClosePrice = 0;
        presetPrice = 0;
        priceFloor = 0;
        priceCeiling = 0;
        availableMoney = 0;
        maxTradeQuantity = 0;
        scaleQuantity = 0;
        totalPrice = 0;
        price = 0;
        currentPrice = 0;
        entrustPrice = 0;
        entrustAmount = 0;
        maxAmount = 0;
        name = null;
        amount = 0;
        lastPrice = 0;
        lowerLimit = 0;
        upperLimit = 0;
        available = 0;
        maxQuantity = 0;
    }

    public void clear() {
        reset();
    }
}
