/*
 * BaseBean response whose data holds a block's stock rows in two places. One is a flat stockInfos
 * list alongside orderNo and sortNo. The other is a paged SonDataBean with totalCount, next and
 * previous page numbers, pageSize, pageCount, pageNum and its own datas list. DataBean and
 * SonDataBean are non-static inner classes, each Serializable, so a SonDataBean instance belongs
 * to a DataBean, which in turn belongs to the outer response.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarketBlockStockListBean extends BaseBean implements Serializable {

    public DataBean data;

        public  class DataBean implements Serializable {

            private int orderNo;

            /**
             * page and stockInfos are separate fields. Nothing here keeps them in step, so reading
             * one list tells nothing about the other.
             */
            private SonDataBean page;

            public SonDataBean getPage() {
                return page;
            }

            public void setPage(SonDataBean page) {
                this.page = page;
            }

            public class SonDataBean implements Serializable {
                /**
                 * The paging counters are ints that read 0 until set, so a 0 here cannot be told
                 * apart from a missing value.
                 */
                private int totalCount;
                private int nextPage;
                private int previousPage;
                private int pageSize;
                private int pageCount;
                private int pageNum;
                /**
                 * Rows for this page use the same MarketBlockStockInfoBean type as stockInfos.
                 */
                private List<MarketBlockStockInfoBean> datas;

                public int getTotalCount() {
                    return totalCount;
                }

                public void setTotalCount(int totalCount) {
                    this.totalCount = totalCount;
                }

                public int getNextPage() {
                    return nextPage;
                }

                public void setNextPage(int nextPage) {
                    this.nextPage = nextPage;
                }

                public int getPreviousPage() {
                    return previousPage;
                }

                public void setPreviousPage(int previousPage) {
                    this.previousPage = previousPage;
                }

                public int getPageSize() {
                    return pageSize;
                }

                public void setPageSize(int pageSize) {
                    this.pageSize = pageSize;
                }

                public int getPageCount() {
                    return pageCount;
                }

                public void setPageCount(int pageCount) {
                    this.pageCount = pageCount;
                }

                public int getPageNum() {
                    return pageNum;
                }

                public void setPageNum(int pageNum) {
                    this.pageNum = pageNum;
                }

                public List<MarketBlockStockInfoBean> getDatas() {
                    return datas;
                }

                public void setDatas(List<MarketBlockStockInfoBean> datas) {
                    this.datas = datas;
                }


            }


        /**
         * sortNo and stockInfos are declared after the inner class but are members of DataBean,
         * next to orderNo.
         */
        private int sortNo;

        private List<MarketBlockStockInfoBean> stockInfos;



        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }



        public int getSortNo() {
            return sortNo;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public List<MarketBlockStockInfoBean> getStockInfos() {
            return stockInfos;
        }

        public void setStockInfos(List<MarketBlockStockInfoBean> stockInfos) {
            this.stockInfos = stockInfos;
        }
    }



}
