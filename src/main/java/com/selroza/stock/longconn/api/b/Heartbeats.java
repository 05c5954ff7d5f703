/*
 * Builds the keep-alive request: type byte 1 and an empty body, so toBytes yields the five bytes
 * [0, 0, 0, 5, 1].
 */
package com.selroza.stock.longconn.api.b;

/**
 * @Description: 心跳
 */
public class Heartbeats {

    public static class HeartbeatRequest extends Packets.RequestPacket {

        public HeartbeatRequest() {
            super((byte) 1);
        }

        @Override
        public byte[] body() {
            return new byte[0];
        }
    }
}
