/*
 * Builds a subscription request: a header with type byte 0, followed by a body of the code and
 * market separated by '|', one raw byte of value 2, then '|' and the extra text.
 */
package com.selroza.stock.longconn.api.b;

import java.nio.charset.Charset;

/**
 * @Description: 订阅
 */
public class Subscriptions {

    public static class SubscribeRequest extends Packets.RequestPacket {
        public String code;
        public String market;
        /**
         * This field hides RequestPacket.type. The header written by toBytes uses the inherited
         * value 0 passed to super, while body() writes this field's value 2.
         */
        public byte type;
        public String extra;

        public SubscribeRequest(String code, String market, String extra) {
            super((byte) 0);
            this.code = code;
            this.market = market;
            this.type = 2;
            this.extra = extra;
        }

        @Override
        public byte[] body() {
            // For code 600000, market SH and extra x, the body is "600000|SH|" (10 bytes), then
            // byte 2, then "|x", for 13 bytes in total. A null part is appended as the text null.
            StringBuilder sb = new StringBuilder();
            sb.append(code).append("|")
                    .append(market).append("|");

            byte[] codeAndMarkInfo = sb.toString().getBytes(Charset.forName("UTF-8"));
            byte[] typeInfo = new byte[1];
            typeInfo[0] = type;
            byte[] extraInfo = ("|" + extra).getBytes(Charset.forName("UTF-8"));

            byte[] requestbyte = new byte[codeAndMarkInfo.length + typeInfo.length + extraInfo.length];

            System.arraycopy(codeAndMarkInfo, 0, requestbyte, 0, codeAndMarkInfo.length);
            System.arraycopy(typeInfo, 0, requestbyte, codeAndMarkInfo.length, typeInfo.length);
            System.arraycopy(extraInfo, 0, requestbyte, codeAndMarkInfo.length + typeInfo.length, extraInfo.length);
            return requestbyte;
        }

        @Override
        public byte[] toBytes() {
            return super.toBytes();
        }

    }


}
