/*
 * Static helpers for trade prices and market codes. Broker ids map to small type numbers, a code
 * type selects price precision, and a market type picks the exchange letters put in front of a
 * security code. getBrokerMarketCode reads the stored brokerage data and hands its code to
 * getMarketCode, which uses getExchangeSuffix and, through it, getCodeType. The class holds no
 * state besides the static redirect used by its PatchProxy checks.
 */
package com.selroza.trade.util;

import android.content.Context;

import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TradeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps the four listed broker id strings to 0 through 3. Any other value yields -1, including
     * null, because equals is called on the literals.
     */
    public static int getCodeType(String brokerId) {
        int type = -1;
        if (PatchProxy.isSupport(new Object[]{brokerId}, (Object) null, changeQuickRedirect, true, 3081, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{brokerId}, (Object) null, changeQuickRedirect, true, 3081, new Class[]{String.class}, Integer.TYPE);
        } else {
            if ("11600".equals(brokerId)) {
                type = 0;
            } else if ("19000".equals(brokerId)) {
                type = 1;
            } else if ("11800".equals(brokerId)) {
                type = 2;
            } else if ("13000".equals(brokerId)) {
                type = 3;
            }

            return type;
        }
    }

    /**
     * Type "2" gets a price step of 0.001, and any other value, null included, gets 0.01.
     */
    public static double getPriceUnit(String codeType) {
        return PatchProxy.isSupport(new Object[]{codeType}, (Object)null, changeQuickRedirect, true, 3083, new Class[]{String.class}, Double.TYPE) ? (Double)PatchProxy.accessDispatch(new Object[]{codeType}, (Object)null, changeQuickRedirect, true, 3083, new Class[]{String.class}, Double.TYPE) : ("2".equals(codeType) ? 0.001D : 0.01D);
    }

    /** Decimals of a price: 3 for type "2" (funds), else 2. */
    public static int getPriceScale(String codeType) {
        return "2".equals(codeType) ? 3 : 2;
    }

    /** The lowest price that may be asked: one price unit. */
    public static double getMinPrice(String codeType) {
        return getPriceUnit(codeType);
    }

    /**
     * The pattern has as many decimal places as getPriceScale returns for the same type.
     */
    public static String getPriceFormat(String codeType) {
        return "2".equals(codeType) ? "0.000" : "0.00";
    }

    /**
     * With no stored brokerage data, an empty code type is used, which falls through to the
     * one-digit market rules.
     */
    public static String getBrokerMarketCode(Context ctx, String marketType, String code) {
        if (PatchProxy.isSupport(new Object[]{ctx, marketType, code}, (Object) null, changeQuickRedirect, true, 3085, new Class[]{Context.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx, marketType, code}, (Object) null, changeQuickRedirect, true, 3085, new Class[]{Context.class, String.class, String.class}, String.class);
        } else {
            TradeBrokerageData data = TradeAccountHelper.getBrokerageData(ctx);
            return getMarketCode(data != null ? data.code : "", marketType, code);
        }
    }

    /**
     * For example, type "11800" with market "01" and code "000001" gives "SZ000001". An unknown
     * market gives an empty prefix, so the code comes back unchanged.
     */
    public static String getMarketCode(String codeType, String marketType, String code) {
        return PatchProxy.isSupport(new Object[]{codeType, marketType, code}, (Object)null, changeQuickRedirect, true, 3086, new Class[]{String.class, String.class, String.class}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{codeType, marketType, code}, (Object)null, changeQuickRedirect, true, 3086, new Class[]{String.class, String.class, String.class}, String.class) : getExchangeSuffix(codeType, marketType) + code;
    }

    /**
     * codeType goes through getCodeType here, so only the broker id that maps to 2 reads two-digit
     * markets: "00" or "01" gives SZ, and "10" or "11" gives SH. Every other type reads one-digit
     * markets: "0" gives SZ and "1" gives SH. Anything else returns an empty string.
     */
    private static String getExchangeSuffix(String codeType, String marketType) {
        String exchangeName = "";
        if (PatchProxy.isSupport(new Object[]{codeType, marketType}, (Object) null, TradeUtil.changeQuickRedirect, true, 3087, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{codeType, marketType}, (Object) null, TradeUtil.changeQuickRedirect, true, 3087, new Class[]{String.class, String.class}, String.class);
        } else {
            if (2 == getCodeType(codeType)) {
                if (!"00".equals(marketType) && !"01".equals(marketType)) {
                    if ("10".equals(marketType) || "11".equals(marketType)) {
                        exchangeName = "SH";
                    }
                } else {
                    exchangeName = "SZ";
                }
            } else if ("0".equals(marketType)) {
                exchangeName = "SZ";
            } else if ("1".equals(marketType)) {
                exchangeName = "SH";
            }

            return exchangeName;
        }
    }
}
