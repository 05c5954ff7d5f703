package com.jd.jr.stock.frame.text;

/**
 * Cleans what the user typed before it is sent as plain text: emoji and other pictographs are
 * dropped, and line breaks too unless they are kept; the result is trimmed.
 */
public class TextFilter {

    public static String filter(String text, boolean keepLineBreaks) {
        if (text == null) {
            return "";
        }
        StringBuilder kept = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int type = Character.getType(c);
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL || type == Character.PRIVATE_USE) {
                continue;
            }
            if (!keepLineBreaks && (c == '\n' || c == '\r')) {
                continue;
            }
            kept.append(c);
        }
        return kept.toString().trim();
    }
}
