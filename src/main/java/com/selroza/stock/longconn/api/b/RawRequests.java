/*
 * Builds a request whose type byte is chosen by the caller and whose body is the given text
 * encoded as UTF-8.
 */
package com.selroza.stock.longconn.api.b;

import java.nio.charset.StandardCharsets;

/**
 * @Description: 原始请求
 */
public class RawRequests {

    public static class RawRequest extends Packets.RequestPacket {

        public String text;

        /**
         * The type byte is accepted as is and goes straight into the fifth header byte.
         */
        public RawRequest(byte type, String text) {
            super(type);
            this.text = text;
        }

        @Override
        public byte[] body() {
            // Uses UTF-8. A null text throws NullPointerException.
            return text.getBytes(StandardCharsets.UTF_8);
        }
    }
}
