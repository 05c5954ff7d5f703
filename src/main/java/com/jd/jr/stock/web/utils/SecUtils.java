/*
 * Encrypts and decrypts messages through one shared CryptoUtils object, handshaking first with the
 * broker host. initCrypto must run before encMessage or decMessage, since both use cryptoUtils.
 * Each public call picks a host (the stored broker host, else the given one) and calls
 * doHandShake, which handshakes only when the channel flag is false or the host changed. It then
 * runs the crypto call and splits the result into a five-byte error code and a payload. The
 * outcome goes to the listener; the handshake failure code clears the flag and restarts the
 * handshake with the given host before the failure is reported.
 */
package com.jd.jr.stock.web.utils;

import android.content.Context;
import android.util.Log;

import com.jd.jr.stock.common.utils.FormatUtils;
import com.jd.jr.stock.common.utils.StringUtil;
import com.jd.jr.stock.web.pref.JDWebPreference;
import com.talrinor.platform.CryptoUtils;

public class SecUtils {
    private static final String TAG = "SecUtils";
    private static volatile SecUtils instance;
    /**
     * Shared by all calls: set true after a successful encrypt or decrypt and false after any
     * failure; together with shake_ip it decides whether doHandShake starts a new handshake.
     */
    private static boolean IS_CHANNEL_SUCCESS = false;
    /**
     * Compared against String.valueOf of the parsed int code, so the text has no leading zeros or
     * padding.
     */
    private static final String CRYPTO_HANDSHAKE = "1005";//握手失败码
    private static final String CRYPTO_SUCCESS = "0";//成功码
    private CryptoUtils cryptoUtils;
    /**
     * Host for the next handshake and crypto call; every encMessage and decMessage sets it again.
     */
    private String ip = "";
    /**
     * Host of the last handshake started; empty until the first one.
     */
    private String shake_ip = "";
    /**
     * Stays 0 here and is passed unchanged to the handshake and every crypto call.
     */
    private int port = 0;
    /**
     * Fixed base64 text handed unchanged to the handshake and to every encode and decode call.
     */
    private String sertData = "MIIEzDCCA7SgAwIBAgIUWCO2Bjmk1TyX50EpApabx3+GMm4wDQYJKoZIhvcNAQELBQAwgakxCzAJBgNVBAYTAkNOMTkwNwYDVQQKDDDljJfkuqzlpKnlqIHor5rkv6HnlLXlrZDllYbliqHmnI3liqHmnInpmZDlhazlj7gxIjAgBgNVBAsMGUpEcGF5LmNvbSBTZWN1cml0eSBDZW50ZXIxOzA5BgNVBAMMMuWMl+S6rOWkqeWogeivmuS/oeeUteWtkOWVhuWKoeacjeWKoeaciemZkOWFrOWPuENBMB4XDTE4MDgwOTEwMTUwMFoXDTE5MDgwOTEwMTUwMFowajESMBAGA1UECwwJanIgcGVyc29uMQswCQYDVQQKDAJqZDFHMEUGA1UEAww+5ZGo5b+X5qGQKG1vYmlsZXBheUNvZGUyMjM0NDRlZTA0ZjIzNDE5YzQ2M2FiMDA4NDFlOTEwN2Q0YTMzZCkwggEgMA0GCSqGSIb3DQEBAQUAA4IBDQAwggEIAoIBAQDupQzTyN9OJJvzc/mfkI9T7gat9D5skrRxU978dCOg9SYW4HP28TBNOVkSwcRiHtpuvF3/wKxpey3KoSdBPpXtYWExXMAe/75fBNN0zrAYl9WLfIq0zzn7+4pVaSH39rAoOfRdoKuz1U00uk9JaaSXmuP6eqjr4TpW987akdnqi8tXZTbI4KjXmePoBGCsCEz3MpnBE8A9Q5BllRpfogZ1RrUemQtCtN+7WVfookU8vccsDRmooyqnKkmEV8hv/eirMv49wHtIksbDZnemYJxZsaVJHyHijpWke6XdZkeY4RmiRuIildVgArwdH5eX4fvQgPdRIT9BIlS8M6dGhU6dAgEDo4IBKjCCASYwCQYDVR0TBAIwADALBgNVHQ8EBAMCBLAwZQYDVR0uBF4wXDBaoFigVoZUaHR0cDovL2V2Y2EuaXRydXMuY29tLmNuL3B1YmxpYy9pdHJ1c2NybD9DQT03RUUzOTBCOTg5M0VGNzk5ODgzNDVGRDhFRkIyNTAxMjREQ0YxODVCMGUGA1UdHwReMFwwWqBYoFaGVGh0dHA6Ly9ldmNhLml0cnVzLmNvbS5jbi9wdWJsaWMvaXRydXNjcmw/Q0E9N0VFMzkwQjk4OTNFRjc5OTg4MzQ1RkQ4RUZCMjUwMTI0RENGMTg1QjAfBgNVHSMEGDAWgBTvjvoA8QiZOPgugNeJo94JO+KD+jAdBgNVHQ4EFgQU/SA9qVFMupHC0HM97/kNOq+n7TQwDQYJKoZIhvcNAQELBQADggEBAHFkRbc9JEk5BPBJxnbANR86dHqXHT2NpAdlao6CD6B11bYskdi1T2md5+3YT31JJE7/tHntZzJwJLIpgAxLCcPZH78nKeAQni/gZ0rOEXm/EPWiqoUPQxJgjfRF3fcGplYVWxH2gVHX4IC063a11wdEPCjlhfkO+zK9Iz5+bHZXuBLioScsoe47Ywo/IW4LXbZVCQvD4iYypr1E9sek1fICkxUP5qYm8mgxfccvYDq16vAvmzO3u+7H1l5wr9L60B9MG5FH9SUgs3Pf1t0ED1v612BHSZu/kj01lceffSIGu8FUeMHEp+W6CnM7vSleDZP0SjM3nNt9jCnD47xVIDY=";

    /**
     * Lazily creates the single instance; the volatile field and the second null check inside the
     * lock keep two threads from each creating one.
     */
    public static SecUtils getInstance() {
        if (instance == null) {
            synchronized (SecUtils.class) {
                if (instance == null) {
                    instance = new SecUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any encrypt or decrypt call, because those use cryptoUtils; calling it again
     * replaces the object.
     */
    public void initCrypto(Context context) {
        cryptoUtils = CryptoUtils.newInstance(context);
    }

    public void encMessage(Context context, String rawMessage, String host, OnEncryptListener listener) {
        // The broker host stored in preferences wins; the caller's host is used only when that is
        // empty.
        this.ip = JDWebPreference.getBrokerHost(context);
        if (StringUtil.isEmpty(ip)) {
            this.ip = host;
        }
        // The handshake comes first so the crypto call runs against the host now held in ip.
        doHandShake();
        doEncMessage(host, rawMessage, listener);
    }

    public void decMessage(Context context, String rawMessage, String host, OnDecryptListener listener) {
        this.ip = JDWebPreference.getBrokerHost(context);
        if (StringUtil.isEmpty(ip)) {
            this.ip = host;
        }
        doHandShake();
        doDecMessage(host, rawMessage, listener);
    }

    public void doHandShake() {
        // Handshakes when the last call failed or none has succeeded yet, or when the host
        // changed; e.g. after a success on host A, another call for A skips this, while a call for
        // B handshakes again.
        if (!IS_CHANNEL_SUCCESS || !shake_ip.equals(ip)) {
            cryptoUtils.startAutoHandshake(ip, port, sertData);
            // Recorded as soon as the handshake starts, so later calls for the same host skip it
            // while the flag stays true.
            shake_ip = ip;

        }
    }

    private void doEncMessage(String host, String rawMessage, OnEncryptListener listener) {
        String[] encMes = doEncMessage0(rawMessage);
        String errorCode = encMes[0];
        String messageEncrypt = encMes[1];
        if (CRYPTO_SUCCESS.equals(errorCode)) {
            IS_CHANNEL_SUCCESS = true;
            if (listener != null) {
                listener.onEncryptDone(rawMessage, messageEncrypt);
            }
        } else if (CRYPTO_HANDSHAKE.equals(errorCode)) {
            // The handshake is restarted with the caller's host rather than the stored broker
            // host, but the message is not retried; the listener still gets the failure.
            IS_CHANNEL_SUCCESS = false;
            ip = host;
            doHandShake();
            if (listener != null) {
                listener.onEncryptFail(errorCode);
            }
        } else {
            IS_CHANNEL_SUCCESS = false;
            if (listener != null) {
                listener.onEncryptFail(errorCode);
            }
        }
    }

    private String[] doEncMessage0(String rawMessage) {
        // The cast keeps only the low 32 bits of the milliseconds, so the value wraps and can be
        // negative.
        int timestamp = (int) System.currentTimeMillis();
        byte[] resultData = cryptoUtils.encodeDataToServer(rawMessage, timestamp, null, null, null, sertData, ip, port);
        // the first 5 bytes hold the error code, the rest the payload
        byte[] errBytes = ByteUtils.copy(resultData, 0, 5);
        String errorCodeStr = new String(errBytes);
        // The five code bytes become an int; zero means success, and any other value leaves the
        // payload empty.
        int errorCode = FormatUtils.convertIntValue(errorCodeStr);
        String[] encMes;
        if (errorCode != 0) {
            Log.i(TAG, "encrypt message" + " error ---> " + "errorCode = " + errorCodeStr);
            encMes = new String[]{String.valueOf(errorCode), ""};
        } else {
            // Everything after the first five bytes is the encrypted payload, turned into text
            // with the platform's default charset.
            byte[] encBytes = ByteUtils.copy(resultData, 5, resultData.length);
            Log.i(TAG, "encrypt message" + " success ---> " + "errorCode =" + errorCodeStr + ", messageEncrypted = " + new String(encBytes));
            encMes = new String[]{String.valueOf(errorCode), new String(encBytes)};
        }
        return encMes;
    }

    private void doDecMessage(String host, String rawMessage, OnDecryptListener listener) {
        String[] encMessage = doDecMessage0(rawMessage);
        String errorCodeStr = encMessage[0];
        String messageDecrypt = encMessage[1];
        if (CRYPTO_SUCCESS.equals(errorCodeStr)) {
            IS_CHANNEL_SUCCESS = true;
            if (listener != null) {
                listener.onDecryptDone(rawMessage, messageDecrypt);
            }
        } else if (CRYPTO_HANDSHAKE.equals(errorCodeStr)) {
            IS_CHANNEL_SUCCESS = false;
            ip = host;
            doHandShake();
            if (listener != null) {
                listener.onDecryptFail(errorCodeStr);
            }
        } else {
            IS_CHANNEL_SUCCESS = false;
            if (listener != null) {
                listener.onDecryptFail(errorCodeStr);
            }
        }
    }

    /**
     * Unlike doEncMessage0 this is public; called directly it uses the current ip and does no
     * handshake.
     */
    public String[] doDecMessage0(String rawMessage) {
        String[] decMessage;
        byte[] decData = cryptoUtils.decodeDataFromServer(rawMessage, null, ip, port, sertData);
        // the first 5 bytes hold the error code, the rest the payload
        byte[] errBytes = ByteUtils.copy(decData, 0, 5);
        // The payload is cut before the code is checked, but it is used only when the code is
        // zero.
        byte[] decBytes = ByteUtils.copy(decData, 5, decData.length);
        String errorCodeStr = new String(errBytes);
        int errorCode = FormatUtils.convertIntValue(errorCodeStr);
        if (errorCode != 0) {
            Log.i(TAG, "decrypt message" + " error!!! " + "errorCode = " + errorCodeStr + ", rawMessage = " + rawMessage);
            decMessage = new String[]{String.valueOf(errorCode), ""};
        } else {
            String messageDecrypt = new String(decBytes);
            Log.i(TAG, "decrypt message" + " success ---> " + "errorCode =" + errorCodeStr + ", rawMessage =" + rawMessage);
            decMessage = new String[]{String.valueOf(errorCode), messageDecrypt};
        }
        return decMessage;
    }

    /**
     * 加密回调
     */
    public interface OnEncryptListener {

        /**
         * Called after a zero code with the original text and the encrypted payload.
         */
        void onEncryptDone(String rawMessage, String encMessage);

        /**
         * Receives the code as text, e.g. "1005" after a handshake failure.
         */
        void onEncryptFail(String errorCode);
    }

    /**
     * 解密回调
     */
    public interface OnDecryptListener {

        /**
         * Called after a zero code with the text sent in and the decrypted result.
         */
        void onDecryptDone(String rawMessage, String decMessage);

        /**
         * Receives the code as text, e.g. "1005" after a handshake failure.
         */
        void onDecryptFail(String errorCode);
    }

}
