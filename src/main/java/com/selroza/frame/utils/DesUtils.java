/*
 * Loads the native StockConfig library on first use, exposes its string values through native
 * getters, and DES-encrypts or decrypts strings carried as Base64 text. encrypt and decrypt take
 * their key from key(), which prefers the value set by init over the native DES key, and build a
 * fresh cipher on every call.
 */
package com.selroza.frame.utils;

import android.util.Base64;

import com.getkeepsafe.relinker.ReLinker;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {

    static {
        if (LogUtils2.debug) {
            LogUtils2.log("****StockConfig****", "静态块开始");
        }
        // ReLinker is tried first and System.loadLibrary only if it throws. If both fail, the
        // failure is only logged when LogUtils2.debug is set, so the class still loads and each
        // native getter throws UnsatisfiedLinkError when called.
        try {
            ReLinker.loadLibrary(AppContextUtils.getAppContext(), "StockConfig", "1.0");
            if (LogUtils2.debug) {
                LogUtils2.log("****StockConfig****", "ReLinker方式StockConfig加载成功");
            }
        } catch (Throwable throwable) {
            if (LogUtils2.debug) {
                LogUtils2.log("****StockConfig****", "ReLinker方式StockConfig加载失败" + throwable.toString());
            }
            try {
                System.loadLibrary("StockConfig");
                if (LogUtils2.debug) {
                    LogUtils2.log("****StockConfig****", "System方式StockConfig加载成功");
                }
            } catch (Throwable throwable1) {
                if (LogUtils2.debug) {
                    LogUtils2.log("System方式StockConfig加载失败" + throwable1.toString());
                }
            }
        }
        if (LogUtils2.debug) {
            LogUtils2.log("****StockConfig****", "静态块结束");
        }
    }

    /**
     * Each getter is bound to StockConfig. UnsatisfiedLinkError is an Error, not an Exception,
     * which is why encrypt and decrypt catch it by name.
     */
    static public native String get_BUGLY_APP_ID();

    static public native String get_MI_PUSH_APP_ID();

    static public native String get_MI_PUSH_APP_KEY();

    static public native String get_MEIZU_PUSH_APP_ID();

    static public native String get_MEIZU_PUSH_APP_KEY();

    static public native String get_DES_KEY();

    static public native String get_HASH_KEY();

    static public native String get_MTA_APP_KEY();

    static public native String get_SERT_DATA();



    /** The trade session's key; once set (the debt buy page before its order), it keys the cipher instead of the app's key. */
    private static String sessionKey;

    public static void init(String key) {
        sessionKey = key;
    }

    /**
     * While init's value is non-null, get_DES_KEY is never called; calling init(null) falls back
     * to the native key.
     */
    private static String key() {
        return sessionKey != null ? sessionKey : get_DES_KEY();
    }

    /**
     * DESKeySpec uses only the first 8 bytes of key and throws InvalidKeyException on fewer, so a
     * 12-byte key acts as its first 8 bytes. The bare "DES" transformation leaves mode and padding
     * to the provider default.
     */
    public static byte[] encryptBytes(byte[] src, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec desKey = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        return cipher.doFinal(src);
    }

    /**
     * buf must come from encryptBytes with the same key and provider defaults, otherwise doFinal
     * throws or yields wrong bytes.
     */
    public static byte[] decryptBytes(byte[] buf, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec desKey = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        return cipher.doFinal(buf);
    }

    /**
     * Returns null instead of throwing on any failure; a null src also gives null, since the
     * NullPointerException is caught. The src bytes and key bytes use the platform default
     * charset.
     */
    public static String encrypt(String src) {
        String ret = null;
        try {
            byte[] b = encryptBytes(src.getBytes(), key().getBytes());
            ret = Base64.encodeToString(b, Base64.NO_WRAP);
        } catch (Exception | UnsatisfiedLinkError e) { // no key without the native StockConfig library
            e.printStackTrace();
        }
        return ret;
    }

    public static String decrypt(String src) {
        String ret = null;
        try {
            // The plaintext is rebuilt with the default charset, matching how encrypt read src.
            byte[] b = decryptBytes(Base64.decode(src.getBytes("UTF-8"), Base64.NO_WRAP), key().getBytes());

            ret = new String(b);
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return ret;
    }

}
