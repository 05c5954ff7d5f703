package com.talrinor.payment.jdpaysdk.util;

import java.util.Arrays;

/** Byte helpers of the payment SDK. */
public class ByteUtil {
    /** The bytes from start (included) to end (excluded). */
    public static byte[] subBytes(byte[] source, int start, int end) {
        return Arrays.copyOfRange(source, start, end);
    }
}
