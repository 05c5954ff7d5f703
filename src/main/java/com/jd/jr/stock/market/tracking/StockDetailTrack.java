/*
 * Holds the event ids sent for taps on the stock detail page, plus getMarketCode. getMarketCode
 * turns a market code and a type code into a short category string. The id constants are public
 * and not final, so any caller can reassign them.
 */
package com.jd.jr.stock.market.tracking;

/**
 * 个股详情数据统计
 */
public class StockDetailTrack {

    /**
     * 五档动态数据点击
     */
    public static String offerZone = "jdgp_stockdetail_offerzone";

    /**
     * 个股详情页分时图、5日切换点击
     */
    public static String graphTab = "jdgp_stockdetail_graphtab";

    /**
     * 个股详情页分时走势图、五日走势图
     */
    public static String miniGraphClick = "jdgp_stockdetail_mingraphclick";

    /**
     * 个股详情页K线横竖屏按钮
     */
    public static String horizonButton = "jdgp_stockdetail_horizonbutton";

    /**
     * 个股详情页点击任一档进入资金流量弹窗
     */
    public static String priceDetailClick = "jdgp_stockdetail_pricedetailclick";

    /**
     * 个股详情页底部标签栏切换
     */
    public static String connectedTab = "jdgp_stockdetail_connectedtab";

    /**
     * 个股详情页底部标签栏相关快讯
     */
    public static String articleList = "jdgp_stockdetail_articlelist";

    /**
     * 个股详情页底部标签栏相关标的
     */
    public static String stockList = "jdgp_stockdetail_stocklist";

    /**
     * 个股详情页可操作按钮点击
     */
    public static String operation = "jdgp_stockdetail_operation";

    /**
     * 个股详情页模拟账户总资产点击
     */
    public static String simTradeAccount = "jdgp_stockdetail_simtradeaccount";

    /**
     * 复权
     */
    public static String restoration = "jdgp_stockdetail_restoration";

    /**
     * K线横屏复权点击 jdgp_stockdetailhorizon_restoration
     */
    public static String horizonRestoration = "jdgp_stockdetailhorizon_restoration";

    /**
     * 个股点击k线
     */
    public static String kGraphClick = "jdgp_stockdetail_kgraphclick";

    /**
     * 个股卡片-K线参数点击
     */
    public static String kGraphParamClick = "jdgp_stockdetail_kgraphparamclick";

    /**
     * 个股卡片-K线参数点击
     */
    public static String horizonKGraphParamClick = "jdgp_stockdetailhorizon_kgraphparamclick";

    /**
     * 个股详情页TabBar所属板块点击
     */
    public static String briefSector = "jdgp_stockdetail_briefsector";

    /**
     * 个股详情页TabBar前N大股东点击
     */
    public static String briefHolderTab = "jdgp_stockdetail_briefholdertab";

    /**
     * 个股详情页TabBar财务分析点击
     */
    public static String finance = "jdgp_stockdetail_finance";

    /**
     * 个股详情横屏搜索结果点击详情 jdgp_stockdetailhorizon_searchresult
     */
    public static String horizonSearchResult = "jdgp_stockdetailhorizon_searchresult";

    /**
     * 个股详情横屏搜索结果页点击详情详情 jdgp_stockdetailhorizon_selected
     */
    public static String horizonSelected = "jdgp_stockdetailhorizon_selected";

    /**
     * Maps a market ("CN", "HK" or "US") and a numeric type string to a category code. For
     * example, ("CN","2") gives "csfund", ("US","2") gives "usetf" and ("HK","4") gives "hkindex".
     */
    public static String getMarketCode(String market, String type) {
        // Returned unchanged for any pair that is not listed. For example, ("HK","1") has no
        // type-1 entry and gives the empty string.
        String stockCode = "";
        // The comparisons are written as constant.equals(arg), so a null market or type matches
        // nothing and returns the empty string instead of throwing.
        if ("CN".equals(market)) {
            if ("0".equals(type)) {
                stockCode = "csa";
            } else if ("1".equals(type)) {
                stockCode = "csb";
            } else if ("4".equals(type)) {
                stockCode = "csindex";
            } else if ("2".equals(type)) {
                stockCode = "csfund";
            } else if ("3".equals(type)) {
                stockCode = "csbond";
            } else if ("6".equals(type)) {
                stockCode = "csrep";
            } else if ("7".equals(type)) {
                stockCode = "sector";
            }
        } else if ("HK".equals(market)) {
            if ("0".equals(type)) {
                stockCode = "hks";
            } else if ("4".equals(type)) {
                stockCode = "hkindex";
            }
        } else if ("US".equals(market)) {
            if ("0".equals(type)) {
                stockCode = "uss";
            } else if ("4".equals(type)) {
                stockCode = "usindex";
            } else if ("2".equals(type)) {
                stockCode = "usetf";
            }
        }
        return stockCode;
    }
}
