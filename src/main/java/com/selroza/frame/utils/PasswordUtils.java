package com.selroza.frame.utils;

/** The rule of a new login password: 8 to 20 characters, letters and digits, with at least one of each. */
public class PasswordUtils {

    public static boolean isValidPassword(String password) {
        return password != null && password.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,20}");
    }
}
