package com.selroza.stock.longconn.api.message;

/**
 * TOPIC_MKT_FIVEDAY_PUSH under the names the chart's landscape page reads.
 */
public class FiveDayPush {

    /**
     * One point of the five-day chart; uniqueCode is the pushed code (the subscribed one).
     */
    public static class QuoteMessage extends com.selroza.stock.longconn.api.b.FiveDayPush.FiveDayPushMessage {
        public String uniqueCode;

        public QuoteMessage decode(byte[] body) {
            parse(body);
            uniqueCode = symbol;
            return this;
        }
    }
}
