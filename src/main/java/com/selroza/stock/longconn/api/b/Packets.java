/*
 * Frames outgoing requests and helps decode incoming values. A request's toBytes asks the subclass
 * for its body, prefixes a five-byte header and returns the joined array. The header is a 4-byte
 * big-endian total length that counts the header itself, followed by one type byte.
 */
package com.selroza.stock.longconn.api.b;

import com.selroza.stock.longconn.api.util.LongConnLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * @Description: 定义了请求报文的基本结构和传输对象基类
 */
public abstract class Packets {

    public static class LongPacket extends Packet {
        /**
         * Reads a big-endian long and expects exactly 8 bytes. More than 8 bytes overflows the
         * buffer in put, and fewer than 8 bytes leave getLong short of data, so it throws.
         */
        public static long toLong(byte[] bytes) {
            ByteBuffer buffer = ByteBuffer.allocate(8);
            buffer.put(bytes);
            ((Buffer) buffer).flip(); // need flip
            // The flip above sets the limit to the bytes written and the position to zero, so
            // reading starts at the first byte.
            return buffer.getLong();
        }
    }

    /**
     * 请求报文封装类
     */
    public static abstract class RequestPacket extends Packet {
        /**
         * The value written as the fifth header byte, for example 1 for a heartbeat or 0 for a
         * subscription.
         */
        public byte type;

        public RequestPacket(byte type) {
            this.type = type;
        }

        /**
         * 报文消息体
         * @return byte[]
         */
        public abstract byte[] body();

        /**
         * For Request, with the packet header.
         */
        public byte[] toBytes() {
            // body() is called once here, and its length decides both the header length field and
            // the size of the final array.
            byte[] requestBodyByte = body();
            byte[] headerByte = RequestPacket.withHeader(this.type, requestBodyByte.length);
            byte[] allByte = new byte[headerByte.length + requestBodyByte.length];
            System.arraycopy(headerByte, 0, allByte, 0, headerByte.length);
            System.arraycopy(requestBodyByte, 0, allByte, headerByte.length, requestBodyByte.length);
            LongConnLog.debug("requestBodyByte... " + Arrays.toString(allByte));
            return allByte;
        }

        /**
         * 加上报文头
         * @param type 报文类型
         * @param bodyLength 报文消息体长度
         * @return byte[]
         * 1-4个字节：报文长度
         * 5-5个字节：第五个字节表示消息类型
         * 6-:消息体
         */
        public static byte[] withHeader(byte type, int bodyLength) {

            // The 5 covers the four length bytes plus the type byte. For example, an empty body
            // gives totalLen 5, and with type 1 the header is [0, 0, 0, 5, 1].
            int totalLen = bodyLength + 5;
            byte[] headerByte = intToBytes(totalLen);

            byte[] newByte = new byte[headerByte.length + 1];

            byte[] typeByte = new byte[1];
            typeByte[0] = type;

            System.arraycopy(headerByte, 0, newByte, 0, headerByte.length);
            System.arraycopy(typeByte, 0, newByte, newByte.length - 1, 1);

            return newByte;
        }

        /**
         * Splits n into four big-endian bytes, for example 300 becomes [0, 0, 1, 44].
         */
        public static byte[] intToBytes(int n) {
            byte[] b = new byte[4];
            b[0] = (byte) (n >> 24 & 0xff);
            b[1] = (byte) (n >> 16 & 0xff);
            b[2] = (byte) (n >> 8 & 0xff);
            b[3] = (byte) (n & 0xff);
            return b;
        }
    }
}
