/*
 * Decodes Base64 text back into a UTF-8 string.
 */
package com.fenrelin.fidosdk.device;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public Base64Utils() {}

    /**
     * Decodes with NO_WRAP and returns null only if the UTF-8 charset is unsupported; the input is
     * first turned into bytes with the platform default charset.
     */
    public static String decodeBase64(String encoded) {
        String decoded = null;
        try {
            byte[] bytes = Base64.decode(encoded.getBytes(), Base64.NO_WRAP);
            decoded = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decoded;
    }
}
