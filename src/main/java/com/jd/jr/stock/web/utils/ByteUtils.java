/*
 * Copies the part of a byte array from start up to, but not including, end.
 */
package com.jd.jr.stock.web.utils;

import java.util.Arrays;

public class ByteUtils {

    public static byte[] copy(byte[] srcArr, int start, int end) {
        return Arrays.copyOfRange(srcArr, start, end);
    }
}
