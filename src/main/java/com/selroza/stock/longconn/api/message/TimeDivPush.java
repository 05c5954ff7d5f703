package com.selroza.stock.longconn.api.message;

import com.selroza.stock.longconn.api.b.TimeSharePush;

/**
 * TOPIC_MKT_TIMEDIV_PUSH under the names the chart's landscape page reads.
 */
public class TimeDivPush {

    /**
     * One minute of the time-sharing chart; uniqueCode is the pushed code (the subscribed one).
     */
    public static class MarketMessage extends TimeSharePush.TimeSharePushMessage {
        public String uniqueCode;

        public MarketMessage decode(byte[] body) {
            parse(body);
            uniqueCode = symbol;
            return this;
        }
    }
}
