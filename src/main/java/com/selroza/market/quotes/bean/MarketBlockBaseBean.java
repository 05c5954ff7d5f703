/*
 * Response bean that wraps a single block detail inside a data object, on top of the fields
 * inherited from BaseBean.
 */
package com.selroza.market.quotes.bean;

import com.selroza.core.bean.MarketBlockDetailBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

public class MarketBlockBaseBean extends BaseBean implements Serializable {

    public DataBean data;


    /**
     * As a non-static inner class, each DataBean is tied to an enclosing MarketBlockBaseBean
     * instance.
     */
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
