package com.jd.jr.stock.frame.text;

/**
 * The conversion applied to a typed opinion before it goes back to the web page, and to chat texts
 * received from the server before they are shown. No caller tells its form, so the text is given as it
 * is; null becomes "" so that the callers can show or send it.
 */
public class TextConverter {

    public static String convert(String text) {
        return text == null ? "" : text;
    }
}
