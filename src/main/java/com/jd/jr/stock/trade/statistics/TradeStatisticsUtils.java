package com.jd.jr.stock.trade.statistics;

/**
 * Event ids of the simulated buy and sell page (portfolio switch, trade rules).
 */
public class TradeStatisticsUtils {

    public static final String CLICK_SWITCH_PORTFOLIO = "simu_click_switch_portfolio";
    public static final String CLICK_TRADE_RULES = "simu_click_trade_rules";
    public static final String SELECT_PORTFOLIO_ACCOUNT = "simu_select_portfolio_account";
}
