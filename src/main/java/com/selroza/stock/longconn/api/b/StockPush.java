/*
 * Holds one stock quote push decoded from a '|'-delimited body with 26 fields, indexed 0 to 25.
 * The fields run from the symbol and open, high, low and close prices through change, volume, best
 * bid and ask, limit prices, valuation ratios, 52-week range, amplitude, the commission ratio and
 * open interest. Translator.parseBytes fills a fresh instance using each @Field index, '|' suffix
 * and '/' escape. parse then copies every value into this object and returns it. toString prints
 * the same fields in index order for logging.
 */
package com.selroza.stock.longconn.api.b;

import com.jd.jr.translator.Translator;
import com.jd.jr.translator.annotation.Field;

import java.math.BigDecimal;

/**
 * 个股推送
 * TOPIC_MKT_PUSH
 */
public class StockPush {
    /**
     * 个股推送
     * TOPIC_MKT_PUSH
     */
    public static class StockPushMessage extends Packets.LongPacket {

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
         * 5.当日收盘价
         */
        @Field(suffix = '|', escape = '/', index = 5)
        public BigDecimal preClose;
        /**
         * 6.涨跌额
         */
        @Field(suffix = '|', escape = '/', index = 6)
        public BigDecimal change;
        /**
         * 7.涨跌幅
         */
        @Field(suffix = '|', escape = '/', index = 7)
        public BigDecimal changeRate;
        /**
         * 8.成交量(手)
         */
        @Field(suffix = '|', escape = '/', index = 8)
        public BigDecimal volume;
        /**
         * 9.成交额
         */
        @Field(suffix = '|', escape = '/', index = 9)
        public BigDecimal amount;
        /**
         * 10.换手率
         */
        @Field(suffix = '|', escape = '/', index = 10)
        public BigDecimal turnover;
        /**
         * 11.买一价
         */
        @Field(suffix = '|', escape = '/', index = 11)
        public BigDecimal bidPrice;
        /**
         * 12.卖一价
         */
        @Field(suffix = '|', escape = '/', index = 12)
        public BigDecimal askPrice;
        /**
         * 13.买一量(手数)
         */
        @Field(suffix = '|', escape = '/', index = 13)
        public BigDecimal bidVolume;
        /**
         * 14.卖一量(手数)
         */
        @Field(suffix = '|', escape = '/', index = 14)
        public BigDecimal askVolume;
        /**
         * 15.涨停价
         */
        @Field(suffix = '|', escape = '/', index = 15)
        public BigDecimal limitUp;
        /**
         * 16.跌停价
         */
        @Field(suffix = '|', escape = '/', index = 16)
        public BigDecimal limitDown;
        /**
         * 17.市盈率
         */
        @Field(suffix = '|', escape = '/', index = 17)
        public BigDecimal peRatio;
        /**
         * 18.市净率
         */
        @Field(suffix = '|', escape = '/', index = 18)
        public BigDecimal pbRatio;
        /**
         * 19.总市值
         */
        @Field(suffix = '|', escape = '/', index = 19)
        public BigDecimal marketValue;
        /**
         * 20.流通市值
         */
        @Field(suffix = '|', escape = '/', index = 20)
        public BigDecimal circulatingValue;
        /**
         * 21.最高(52周)
         */
        @Field(suffix = '|', escape = '/', index = 21)
        public BigDecimal high52w;
        /**
         * 22.最低(52周)
         */
        @Field(suffix = '|', escape = '/', index = 22)
        public BigDecimal low52w;
        /**
         * 23.振幅
         */
        @Field(suffix = '|', escape = '/', index = 23)
        public BigDecimal amplitude;
        /**
         * 24.委比
         */
        @Field(suffix = '|', escape = '/', index = 24)
        public BigDecimal weightRatio;
        /**
         * 25.持仓量
         */
        @Field(suffix = '|', escape = '/', index = 25)
        public BigDecimal openInterest;


        /**
         * Refills this object from one raw message body and returns this whether or not decoding
         * succeeded. Any field the call does not overwrite keeps its earlier value, so a caller
         * reusing an instance cannot tell a failed parse from an unchanged quote by the return
         * value alone.
         */
        public StockPushMessage parse(byte[] body) {

            // A null body skips decoding entirely and returns this unchanged.
            if (body != null) {
                // 解析
                StockPushMessage msg = null;
                try {
                    // Decodes into a separate instance, not into this. A parse that fails halfway
                    // therefore never leaves this object with a mix of old and new fields: either
                    // all 26 are copied below or none are.
                    msg = Translator.parseBytes(body, StockPushMessage.class);
                } catch (Exception e) {
                    // The exception is only printed and not rethrown, so callers see no error and
                    // msg stays null.
                    e.printStackTrace();
                }

                // Copying happens only when decoding produced an object. Null field values inside
                // msg are still copied and replace earlier values.
                if (msg != null) {

                    // All 26 annotated fields are assigned below. Adding a new @Field to this
                    // class also needs a matching line here, or the new value would be parsed and
                    // then dropped.
                    this.symbol = msg.symbol;
                    this.open = msg.open;
                    this.high = msg.high;
                    this.low = msg.low;
                    this.close = msg.close;
                    this.preClose = msg.preClose;
                    this.change = msg.change;
                    this.changeRate = msg.changeRate;
                    this.volume = msg.volume;
                    this.amount = msg.amount;
                    this.turnover = msg.turnover;
                    this.bidPrice = msg.bidPrice;
                    this.askPrice = msg.askPrice;
                    this.bidVolume = msg.bidVolume;
                    this.askVolume = msg.askVolume;
                    this.limitUp = msg.limitUp;
                    this.limitDown = msg.limitDown;
                    this.peRatio = msg.peRatio;
                    this.pbRatio = msg.pbRatio;
                    // From here on, the assignment order differs from the index order, which is
                    // harmless because each assignment is independent; check by name, not
                    // position, when editing.
                    this.circulatingValue = msg.circulatingValue;
                    this.high52w = msg.high52w;
                    this.weightRatio = msg.weightRatio;
                    this.marketValue = msg.marketValue;
                    this.low52w = msg.low52w;
                    this.amplitude = msg.amplitude;
                    this.openInterest = msg.openInterest;
                }
            }

            // Returning this rather than msg keeps the caller's reference to the object it already
            // holds.
            return this;
        }

        @Override
        public String toString() {
            // Values appear in the same order as the @Field indexes 0 to 25, and any null field
            // prints as null, which makes a missing column easy to spot in logs.
            return "个股推送 topic TOPIC_MKT_PUSH ("
                    + symbol
                    + ", " + open
                    + ", " + high
                    + ", " + low
                    + ", " + close
                    + ", " + preClose
                    + ", " + change
                    + ", " + changeRate
                    + ", " + volume
                    + ", " + amount
                    + ", " + turnover
                    + ", " + bidPrice
                    + ", " + askPrice
                    + ", " + bidVolume
                    + ", " + askVolume
                    + ", " + limitUp
                    + ", " + limitDown
                    + ", " + peRatio
                    + ", " + pbRatio
                    + ", " + marketValue
                    + ", " + circulatingValue
                    + ", " + high52w
                    + ", " + low52w
                    + ", " + amplitude
                    + ", " + weightRatio
                    + ", " + openInterest
                    + ")";
        }
    }
}
