/*
 * Describes one stock row in the over-limit prompt: code, name, price, purchase code, limit,
 * market and a selection flag. setStockLimit keeps subscribeAmount in step with the limit text.
 * getmNum picks a default quantity from the market when none was given.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 爆仓提示对应Item
 */
public class BuyNewLimitItemBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String code;
    private String name;
    private String ipoPrice;
    private String ipoPurchaseCode;
    private String stockLimit;
    /**
     * Rows start selected until setSelected(false) is called.
     */
    private boolean isSelected = true;
    private String mNum;

    /**
     * Numeric form of stockLimit, filled by setStockLimit or set directly.
     */
    private long subscribeAmount;
    //是否支持深交所
    private String market;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getmNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2027, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2027, new Class[0], String.class);
        } else {
            // An empty quantity is filled from market and stored. Market "0" gives "500", and any
            // other market text gives "1000".
            if (StringUtils.isEmpty(mNum)) {
                mNum = market.equals("0") ? "500" : "1000";
            }
            return mNum;
        }
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getStockLimit() {
        return stockLimit;
    }

    public void setStockLimit(String stockLimit) {
        if (PatchProxy.isSupport(new Object[]{stockLimit}, this, changeQuickRedirect, false, 2028, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stockLimit}, this, changeQuickRedirect, false, 2028, new Class[]{String.class}, void.class);
        } else {
            // The text is always stored, but only non-empty text is parsed into subscribeAmount.
            // For example, "2000" sets 2000, while an empty limit leaves the previous amount in
            // place.
            this.stockLimit = stockLimit;
            if (!StringUtils.isEmpty(stockLimit)) {
                setSubscribeAmount(NumberUtils.parseLong(stockLimit));
            }
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpoPurchaseCode() {
        return ipoPurchaseCode;
    }

    public void setIpoPurchaseCode(String ipoPurchaseCode) {
        this.ipoPurchaseCode = ipoPurchaseCode;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getIpoPrice() {
        return ipoPrice;
    }

    public void setIpoPrice(String ipoPrice) {
        this.ipoPrice = ipoPrice;
    }


    /**
     * Stays 0 until a non-empty limit or a direct set supplies a value.
     */
    public long getSubscribeAmount() {
        return subscribeAmount;
    }

    /**
     * Changes only the number, so stockLimit can differ from it afterwards.
     */
    public void setSubscribeAmount(long subscribeAmount) {
        this.subscribeAmount = subscribeAmount;
    }
}
