package com.selroza.trade.hs.buysell.presenter;

import com.selroza.trade.frame.presenter.TradeController;

/**
 * The controller of one A-share buy or sell page (each page has its own order model).
 */
public class BuyPresenter extends TradeController {
}
