/*
 * Serializable response wrapper for a new issue's details: data holds the list of detail
 * paragraphs, a board label and a unique identifier, all stored and returned without change.
 */
package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Summary: 新股申购信息的详情
 */

public class SubscribeNewStockDetailBean extends BaseBean implements Serializable {


    public DataBean data;

    /**
     * As a non-static inner class, each DataBean keeps a hidden reference to its enclosing bean,
     * so serializing it also writes the outer object, which is itself Serializable.
     */
    public class DataBean implements Serializable {
        /**
         * uniqueCode : 唯一标识
         * marketDetail : 板块
         * result : 详情段落列表
         */
        private List<NewStockDetailParagraphBean> result;
        private String marketDetail;
        private String uniqueCode;

        public List<NewStockDetailParagraphBean> getResult() {
            return result;
        }

        public void setResult(List<NewStockDetailParagraphBean> result) {
            this.result = result;
        }

        public String getMarketDetail() {
            return marketDetail;
        }

        public void setMarketDetail(String marketDetail) {
            this.marketDetail = marketDetail;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public void setUniqueCode(String uniqueCode) {
            this.uniqueCode = uniqueCode;
        }
    }
}
