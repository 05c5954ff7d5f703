package com.selroza.core.bean;

import java.io.Serializable;

/** A stock of a market list (an industry's leading stock, a list of top gainers). */
public class MarketStockItemBean implements Serializable {
}
