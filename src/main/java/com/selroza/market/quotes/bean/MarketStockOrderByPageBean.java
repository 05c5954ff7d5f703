/*
 * Holds one page of a sorted stock list reply: data carries the order and sort codes plus a page
 * object, and that page carries the stock rows with its paging counters. Every counter is a
 * String, so callers must parse it before doing arithmetic, and each field stays null until set.
 */
package com.selroza.market.quotes.bean;

import com.selroza.core.bean.MarketBlockStockInfoBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 分页获取股票列表 返回结果
 *
 */
public class MarketStockOrderByPageBean extends BaseBean {

    public DataBean data;


    /**
     * Middle level of the reply, reached as data; orderNo and sortNo are kept as given, with no
     * checking or conversion.
     */
    public class DataBean {

        private String orderNo;
        private DataSubBean page;
        private String sortNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public DataSubBean getPage() {
            return page;
        }

        public void setPage(DataSubBean page) {
            this.page = page;
        }

        public String getSortNo() {
            return sortNo;
        }

        public void setSortNo(String sortNo) {
            this.sortNo = sortNo;
        }


        /**
         * Reached as data.getPage(); being a non-static inner class, it can only exist alongside a
         * DataBean instance.
         */
        public class DataSubBean {

            /**
             * The stock rows of this page; null until set, so check it before iterating.
             */
            private List<MarketBlockStockInfoBean> datas;

            /**
             * nextPage and previousPage are plain strings, so any page arithmetic is left to the
             * caller.
             */
            private String nextPage;
            private String pageCount;//总页数
            private String pageNum;//当前页码
            private String pageSize;//每页显示条数
            private String previousPage;
            /**
             * Held as a plain String; any structure it carries must be parsed by the caller.
             */
            private String sumResultMap;
            private String totalCount;//总数

            public List<MarketBlockStockInfoBean> getDatas() {
                return datas;
            }

            public void setDatas(List<MarketBlockStockInfoBean> datas) {
                this.datas = datas;
            }

            public String getNextPage() {
                return nextPage;
            }

            public void setNextPage(String nextPage) {
                this.nextPage = nextPage;
            }

            public String getPageCount() {
                return pageCount;
            }

            public void setPageCount(String pageCount) {
                this.pageCount = pageCount;
            }

            public String getPageNum() {
                return pageNum;
            }

            public void setPageNum(String pageNum) {
                this.pageNum = pageNum;
            }

            public String getPageSize() {
                return pageSize;
            }

            public void setPageSize(String pageSize) {
                this.pageSize = pageSize;
            }

            public String getPreviousPage() {
                return previousPage;
            }

            public void setPreviousPage(String previousPage) {
                this.previousPage = previousPage;
            }

            public String getSumResultMap() {
                return sumResultMap;
            }

            public void setSumResultMap(String sumResultMap) {
                this.sumResultMap = sumResultMap;
            }

            public String getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(String totalCount) {
                this.totalCount = totalCount;
            }
        }
    }
}
