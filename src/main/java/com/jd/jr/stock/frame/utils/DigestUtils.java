/*
 * Hashes text or bytes with MD5 and returns the 16-byte digest as 32 lower-case hex characters.
 */
package com.jd.jr.stock.frame.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex (the request signature "mm"). */
public class DigestUtils {

    public static String digest(String text) {
        // Null text is hashed as zero bytes instead of failing.
        return digest(text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8")));
    }

    public static String digest(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            // Masking with 0xff keeps each byte in 0..255, so the byte -1 prints as ff.
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
