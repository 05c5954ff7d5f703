/*
 * Hashing helpers: md5 digests a string and renders the bytes through bytesToString, while toHex
 * separately formats bytes as uppercase two-digit hex.
 */
package com.selroza.httpdns;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要算法
 */
public class DigestUtil {

    public static String md5(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes encodes the input with the platform default charset.
            digest.update(input.getBytes());
            byte messageDigest[] = digest.digest();
            return bytesToString(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable; callers then receive an empty string.
        return "";
    }

    private static String bytesToString(byte[] bs) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bs.length; i++) {
            // Appends each byte's signed decimal value without separators, so bytes -1 and 16 give
            // "-116".
            result.append(bs[i]);
        }
        return result.toString();
    }

    public static final String toHex(byte b[]) {
        StringBuffer buf;
        int i;
        if (b == null)
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        buf = new StringBuffer();
        for (i = 0; i < b.length; i++) {
            int j = b[i] & 0xff;
            String s = Integer.toHexString(j);
            // Pads one-digit values: byte 10 gives "a", then "0a"; byte -1 masks to 255, giving
            // "ff", then "FF".
            if (s.length() == 1) {
                buf.append('0');
                buf.append(s);
            } else {
                buf.append(s);
            }
        }
        return buf.toString().toUpperCase();
    }

}
