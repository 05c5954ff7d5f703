package com.jd.jr.stock.frame.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * The text of a discussion post as it travels: URL-encoded (UTF-8) when sent, so that any character
 * survives the query string, and decoded when the server echoes it back.
 */
public class ContentCodec {

    public static String encode(String content) {
        try {
            return content == null ? "" : URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return content;
        }
    }

    /** The plain text; a text that is not URL-encoded is given back as it is. */
    public static String decode(String content) {
        try {
            return content == null ? "" : URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return content;
        }
    }
}
