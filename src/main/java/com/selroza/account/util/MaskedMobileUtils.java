package com.selroza.account.util;

/** The masked mobile a page shows (138****5678). */
public class MaskedMobileUtils {

    /** Whether the text is the masked number shown, unchanged. */
    public static boolean matchesMask(String text, CharSequence mask) {
        return text != null && mask != null && text.equals(mask.toString());
    }
}
