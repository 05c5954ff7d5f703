/*
 * Encodes bytes with Base64Encoder, returning null for null or empty input.
 */
package com.fenrelin.fidosdk.core;

public class Base64Helper {

    public static String encode(final byte[] data) throws Exception {
        if (data == null || data.length <= 0) {
            return null;
        }
        return Base64Encoder.encode(data);
    }
}
