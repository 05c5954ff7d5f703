package com.jd.jr.stock.frame.text;

import java.net.URLDecoder;

/** Feedback texts (titles, summaries, replies) come URL-encoded (UTF-8) from the server. */
public class TextDecodeUtils {

    /** The decoded text; null stays null, text that is not URL-encoded comes back as it is. */
    public static String decode(String text) {
        if (text == null) return null;
        try {
            return URLDecoder.decode(text, "utf-8");
        } catch (Exception e) {
            return text;
        }
    }
}
