package com.jd.jr.stock.frame.crypto;

/**
 * The step an article's content takes between the Base64 transport of the article requests and the
 * text shown or typed. The service's cipher and its key are not in the code, so the content passes
 * unchanged: what the save and modify requests send is Base64 of the text itself, and the detail
 * request reads the same form back. Null is kept as null.
 */
public class CryptoHelper {

    public static String encrypt(String content) {
        return content;
    }

    public static String decrypt(String content) {
        return content;
    }
}
