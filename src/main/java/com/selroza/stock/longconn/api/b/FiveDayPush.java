/*
 * Holds one five-day push record decoded from a '|'-delimited message body: symbol, open, high,
 * low, close, volume, amount, turnover rate and time. The @Field annotations give each field's
 * index, a '|' suffix and a '/' escape for Translator.parseBytes. That call builds a fresh
 * instance, and parse then copies its fields into this one and returns it, so a single object can
 * be refilled message after message.
 */
package com.selroza.stock.longconn.api.b;

import com.jd.jr.translator.Translator;
import com.jd.jr.translator.annotation.Field;
import com.jd.jr.translator.annotation.Type;

import java.math.BigDecimal;
import java.util.Date;

/**
 * TOPIC_MKT_FIVEDAY_PUSH（5日数据推送主题）
 */
@Type
public class FiveDayPush {

    /**
     * TOPIC_MKT_FIVEDAY_PUSH（5日数据推送主题）
     */
    public static class FiveDayPushMessage extends Packets.LongPacket {
        /**
         * 0.证券代码
         */
        @Field(suffix = '|', escape = '/', index = 0)
        public String symbol;
        /**
         * 1.开盘价
         */
        @Field(suffix = '|', escape = '/', index = 1)
        public BigDecimal open;
        /**
         * 2.最高
         */
        @Field(suffix = '|', escape = '/', index = 2)
        public BigDecimal high;
        /**
         * 3.最低
         */
        @Field(suffix = '|', escape = '/', index = 3)
        public BigDecimal low;
        /**
         * 4.当前价格
         */
        @Field(suffix = '|', escape = '/', index = 4)
        public BigDecimal close;

        /**
         * 5.成交量
         */
        @Field(suffix = '|', escape = '/', index = 5)
        public BigDecimal volume;
        /**
         * 6.成交额
         */
        @Field(suffix = '|', escape = '/', index = 6)
        public BigDecimal amount;
        /**
         * 7.换手率
         */
        @Field(suffix = '|', escape = '/', index = 7)
        public BigDecimal turnoverRate;

        /**
         * 8.时间
         */
        @Field(suffix = '|', escape = '/', index = 8)
        public Date time;


        /**
         * Returns this in every case, so the call can be chained. A null body or a failed parse
         * leaves every field as it was, which on a reused instance means the values from the
         * previous message.
         */
        public FiveDayPushMessage parse(byte[] body) {

            if (body != null) {
                // 解析
                FiveDayPushMessage fd = null;
                try {
                    // Any exception thrown while parsing is caught and its stack trace printed, so
                    // fd stays null and nothing is copied.
                    fd = Translator.parseBytes(body, FiveDayPushMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every field is copied, so a field that is null in fd also becomes null here.
                if (fd != null) {
                    this.symbol = fd.symbol;
                    this.open = fd.open;
                    this.high = fd.high;
                    this.low = fd.low;
                    this.close = fd.close;
                    this.volume = fd.volume;
                    this.amount = fd.amount;
                    this.turnoverRate = fd.turnoverRate;
                    this.time = fd.time;
                }
            }

            return this;
        }

        @Override
        public String toString() {
            // Fields print in index order, and a null field prints as null.
            return "5日推送 topic TOPIC_MKT_FIVEDAY_PUSH ("
                    + symbol
                    + ", " + open
                    + ", " + high
                    + ", " + low
                    + ", " + close
                    + ", " + volume
                    + ", " + amount
                    + ", " + turnoverRate
                    + ", " + time
                    + ")";
        }
    }
}
