/*
 * BaseBean response whose data wraps one MarketBlockDetailBean under stockBlock. That type is the
 * one imported from the core bean package, not the same-named class in this package. The outer
 * class and the inner DataBean are both Serializable.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.core.bean.MarketBlockDetailBean;

import java.io.Serializable;

public class MarketBlockBaseBean extends BaseBean implements Serializable {

    public DataBean data;


    public class DataBean implements Serializable {
        private MarketBlockDetailBean stockBlock;

        public MarketBlockDetailBean getStockBlock() {
            return stockBlock;
        }

        public void setStockBlock(MarketBlockDetailBean stockBlock) {
            this.stockBlock = stockBlock;
        }
    }

}
