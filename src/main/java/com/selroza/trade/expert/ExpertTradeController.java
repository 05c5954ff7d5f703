package com.selroza.trade.expert;

import com.selroza.trade.simu.buysell.controller.SimuTradeController;

/**
 * The controller of an expert portfolio's order form (biz type "8", amounts in lots of 100). Its
 * orders are simulated trades, sent as the simulated form sends them.
 */
public class ExpertTradeController extends SimuTradeController {
}
