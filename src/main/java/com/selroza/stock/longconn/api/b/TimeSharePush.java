/*
 * Holds one intraday time-share push decoded from a '|'-delimited body: symbol, current price,
 * average price, volume, amount, high, low, open and time. Translator.parseBytes fills a fresh
 * instance using each @Field index, '|' suffix and '/' escape. parse copies those values into this
 * object and returns it, so one instance can be reused across pushes.
 */
package com.selroza.stock.longconn.api.b;

import com.jd.jr.translator.Translator;
import com.jd.jr.translator.annotation.Field;
import com.jd.jr.translator.annotation.Type;

import java.math.BigDecimal;
import java.util.Date;

/**
 * TOPIC_MKT_TIMEDIV_PUSH（分时数据推送主题）
 */
@Type
public class TimeSharePush {

    /**
     * TOPIC_MKT_TIMEDIV_PUSH（分时数据推送主题）
     */
    public static class TimeSharePushMessage extends Packets.LongPacket {


        /**
         * 0.证券代码
         */
        @Field(suffix = '|', escape = '/', index = 0)
        public String symbol;
        /**
         * 1.当前价格
         */
        @Field(suffix = '|', escape = '/', index = 1)
        public BigDecimal price;

        /**
         * 2.均价
         */
        @Field(suffix = '|', escape = '/', index = 2)
        public BigDecimal avgPrice;
        /**
         * 3.成交量
         */
        @Field(suffix = '|', escape = '/', index = 3)
        public BigDecimal volume;
        /**
         * 4.成交额
         */
        @Field(suffix = '|', escape = '/', index = 4)
        public BigDecimal amount;

        /**
         * 5.最高
         */
        @Field(suffix = '|', escape = '/', index = 5)
        public BigDecimal high;
        /**
         * 6.最低
         */
        @Field(suffix = '|', escape = '/', index = 6)
        public BigDecimal low;
        /**
         * 7.开盘价
         */
        @Field(suffix = '|', escape = '/', index = 7)
        public BigDecimal open;

        /**
         * 8.时间
         */
        @Field(suffix = '|', escape = '/', index = 8)
        public Date time;


        /**
         * Always returns this. A null body or a decoding failure leaves every field holding
         * whatever it held before the call.
         */
        public TimeSharePushMessage parse(byte[] body) {

            if (body != null) {
                // 解析
                TimeSharePushMessage fd = null;
                try {
                    // Parsing into a separate object means a failure cannot leave this instance
                    // half updated.
                    fd = Translator.parseBytes(body, TimeSharePushMessage.class);
                } catch (Exception e) {
                    // The error is printed and swallowed, so the caller gets no exception and fd
                    // remains null.
                    e.printStackTrace();
                }

                // All nine fields are copied when decoding succeeds, including any that came back
                // null.
                if (fd != null) {
                    this.symbol = fd.symbol;
                    this.price = fd.price;
                    this.avgPrice = fd.avgPrice;
                    this.volume = fd.volume;
                    this.amount = fd.amount;
                    this.high = fd.high;
                    this.low = fd.low;
                    this.open = fd.open;
                    this.time = fd.time;
                }
            }

            return this;
        }

        @Override
        public String toString() {
            // Prints the fields in index order 0 to 8, with null shown for missing values.
            return "分时推送 topic TOPIC_MKT_TIMEDIV_PUSH ("
                    + symbol
                    + ", " + price
                    + ", " + avgPrice
                    + ", " + volume
                    + ", " + amount
                    + ", " + high
                    + ", " + low
                    + ", " + open
                    + ", " + time
                    + ")";
        }
    }
}
