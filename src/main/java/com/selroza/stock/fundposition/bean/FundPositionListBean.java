/*
 * Holds the holdings list reply: nullable data wrapping a nullable list of rows. Each row carries
 * display strings for left, middle and right values with their labels and messages, two bottom
 * titles, order, product and fund identifiers, an income update tag, and two ints, distinctCode
 * and status. ListBean is an inner class of Data, which is itself an inner class of the bean.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class FundPositionListBean extends BaseBean {

    @Nullable
    public Data data;

    public class Data {

        @Nullable
        public List<ListBean> list;

        public class ListBean {
            /**
             * itemNameRight : 定期
             * itemNameLeft : 参考年化收益
             * leftValue : 7.75%
             * bottomTitleRight : 100.00
             * middleValue : 20.30
             * leftMsg : 参考年化收益
             * orderId : 2000060001
             * bottomTitleLeft : 35.45
             * rightMsg : 收益到期后日发放
             * rightValue : 10000.00
             * incomeUpdateTag : 1
             * fundCode : 123456
             * middleMsg : 交易确认中
             * distinctCode : 2
             * productId : 123456
             * status : 1
             */

            public String itemNameRight;
            public String itemNameLeft;
            public String leftValue;
            public String bottomTitleRight;
            public String middleValue;
            public String leftMsg;
            public String orderId;
            public String bottomTitleLeft;
            public String rightMsg;
            public String rightValue;
            public String incomeUpdateTag;
            public String fundCode;
            public String middleMsg;
            /**
             * distinctCode and status are ints, so values left unset read as 0, while
             * incomeUpdateTag stays a string.
             */
            public int distinctCode;
            public String productId;
            public int status;
        }
    }
}
