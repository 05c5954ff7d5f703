package com.selroza.frame.utils;

/**
 * The trade password as it goes to the dealer's server: DES-encrypted with the app's key, the way
 * the other trade password requests send it (USTradeTimeoutDelegate, MultiAccountTransferActivity).
 * Without the native StockConfig library there is no key, and the result is null.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        return DesUtils.encrypt(password);
    }
}
