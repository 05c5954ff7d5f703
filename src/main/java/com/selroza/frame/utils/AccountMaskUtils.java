package com.selroza.frame.utils;


/** Masks and formats account and phone numbers for display. */
public class AccountMaskUtils {


    /** Keeps the first 3 and last 4 characters, stars in between: "6222021234567890" gives "622*********7890". */
    public static String mask(String s) {
        if (s == null || s.length() <= 7) return s;
        StringBuilder b = new StringBuilder(s.substring(0, 3));
        for (int i = 3; i < s.length() - 4; i++) b.append('*');
        return b.append(s.substring(s.length() - 4)).toString();
    }

    public static String maskAccount(String s) {
        return mask(s);
    }

    public static String maskPhone(String s) {
        return mask(s);
    }

    /** An account number in groups of four. */
    public static String formatAccount(String s) {
        if (s == null) return null;
        return s.replaceAll("\\s", "").replaceAll("(.{4})(?=.)", "$1 ");
    }

    /** A Chinese mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
