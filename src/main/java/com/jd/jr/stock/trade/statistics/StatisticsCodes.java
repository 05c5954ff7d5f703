/*
 * Event ids as string constants. Each value is the constant's name in lower case with "simu_" in
 * front, for example TRADE_QUOTE_ITEM_CLICK is "simu_trade_quote_item_click", so a new id can
 * follow the same pattern.
 */
package com.jd.jr.stock.trade.statistics;

/**
 * Event ids the simulated trading pages report (clicks on orders, holdings and the order form).
 */
public class StatisticsCodes {

    public static final String ACCOUNT_ENTRUST_MORE = "simu_account_entrust_more";
    public static final String CLICK_CODE = "simu_click_code";
    public static final String ENTRUST_CANCEL = "simu_entrust_cancel";
    public static final String ENTRUST_ITEM_CLICK = "simu_entrust_item_click";
    public static final String ENTRUST_ITEM_EXPAND = "simu_entrust_item_expand";
    public static final String ENTRUST_MORE = "simu_entrust_more";
    public static final String ENTRUST_SHOW_DETAIL = "simu_entrust_show_detail";
    public static final String HOLD_COST_PRICE_TIP = "simu_hold_cost_price_tip";
    public static final String HOLD_ITEM_EXPAND = "simu_hold_item_expand";
    public static final String HOLD_ITEM_SELECT = "simu_hold_item_select";
    public static final String HOLD_MORE_ACTION = "simu_hold_more_action";
    public static final String PAGE_CODE = "simu_page_code";
    public static final String TRADE_CLICK = "simu_trade_click";
    public static final String TRADE_CONFIRM_DIALOG = "simu_trade_confirm_dialog";
    public static final String TRADE_POSITION_CLICK = "simu_trade_position_click";
    public static final String TRADE_QUOTE_ITEM_CLICK = "simu_trade_quote_item_click";
}
