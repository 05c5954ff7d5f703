/*
 * Models a paged, ordered stock-list response: the public data field holds a DataBean, which
 * carries two ordering strings and a DataSubBean page. The page holds the paging values and a list
 * of MarketBlockStockInfoBean rows. DataBean and DataSubBean are non-static inner classes, so code
 * that builds them with new needs an enclosing instance first. Every paging value is kept as a
 * String, so callers parse numbers themselves.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Response wrapper whose only payload is data; any fields from BaseBean are not declared here.
 */
public class MarketStockOrderByPageBean extends BaseBean {

    /**
     * Left public with no accessor, unlike the nested fields, which are private behind getters and
     * setters.
     */
    public DataBean data;

    /**
     * Non-static, so each DataBean belongs to an outer MarketStockOrderByPageBean instance.
     */
    public class DataBean {

        /**
         * Holds the page of results plus its paging values; it is null until set or filled in.
         */
        private DataSubBean page;

        /**
         * Kept as text, so the code never compares or parses the order and sort values.
         */
        private String orderNo;
        private String sortNo;

        /**
         * A DataSubBean can only be created inside an existing DataBean, because it is an inner
         * class.
         */
        public class DataSubBean {

            /**
             * Each count and index is a String, so a value such as "3" must be parsed before any
             * arithmetic.
             */
            private String pageCount;
            private String pageNum;
            private String pageSize;
            private String totalCount;
            private String previousPage;
            private String nextPage;
            /**
             * Held as a plain String, not a map, so any structure inside it is left for callers to
             * read.
             */
            private String sumResultMap;

            /**
             * Rows of this page; it stays null until setDatas is called or the field is filled in.
             */
            private List<MarketBlockStockInfoBean> datas;

            public List<MarketBlockStockInfoBean> getDatas() {
                return datas;
            }

            public String getNextPage() {
                return nextPage;
            }

            public String getPageCount() {
                return pageCount;
            }

            public String getPageNum() {
                return pageNum;
            }

            public String getPageSize() {
                return pageSize;
            }

            public String getPreviousPage() {
                return previousPage;
            }

            public String getSumResultMap() {
                return sumResultMap;
            }

            public String getTotalCount() {
                return totalCount;
            }


            public void setDatas(List<MarketBlockStockInfoBean> datas) {
                this.datas = datas;
            }

            public void setNextPage(String nextPage) {
                this.nextPage = nextPage;
            }

            public void setPageCount(String pageCount) {
                this.pageCount = pageCount;
            }

            public void setPageNum(String pageNum) {
                this.pageNum = pageNum;
            }

            public void setPageSize(String pageSize) {
                this.pageSize = pageSize;
            }

            public void setPreviousPage(String previousPage) {
                this.previousPage = previousPage;
            }

            public void setSumResultMap(String sumResultMap) {
                this.sumResultMap = sumResultMap;
            }

            public void setTotalCount(String totalCount) {
                this.totalCount = totalCount;
            }
        }

        public DataSubBean getPage() {
            return page;
        }

        public String getSortNo() {
            return sortNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPage(DataSubBean page) {
            this.page = page;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }

    }
}
