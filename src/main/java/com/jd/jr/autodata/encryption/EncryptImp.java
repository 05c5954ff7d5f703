/*
 * Wraps a crypto helper behind the IEncrypt interface as a process-wide singleton. encode seals
 * the input with the release certificate. If the sealed result starts with "00000", encode returns
 * its raw bytes as an ISO-8859-1 string. getServiceData takes such a string and returns "00000"
 * followed by the Base64 of the bytes after that prefix. decode hands a string to the helper and
 * turns the returned bytes into text.
 */
package com.jd.jr.autodata.encryption;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.talrinor.platform.CryptoUtils;

import java.nio.charset.Charset;

/**
 * 云密接口实现
 */
public class EncryptImp implements IEncrypt {
    private static final String TAG = "EncryptImp";
    private static EncryptImp mInstance;
    //生产环境数字证书
    private static final String KEY_RELEASE = "MIIEPzCCAyegAwIBAgIUNRJhSd30vS4uALM8E0BkdOq49jIwDQYJKoZIhvcNAQELBQAwXjEYMBYGA1UEAwwPV2FuZ1lpbiBVc2VyIENBMR8wHQYDVQQLDBZXYW5nWWluIFNlY3VyaXR5Q2VudGVyMRQwEgYDVQQKDAtXYW5nWWluLmNvbTELMAkGA1UEBhMCQ04wHhcNMTkwMzE1MDYyMTA5WhcNMjAwMzE0MDYyMTA5WjCBijFqMGgGA1UEAwxh5Liq5Lq65pyN5Yqh576k57uELeS4reWPsOS6p+WTgeeglOWPkemDqC3mmbrog73lubPlj7DnoJTlj5Hpg6gt5pm66IO95ZCO5Y+w56CU5Y+R57uEKEFLUzAwMDAwQUtTKTEPMA0GA1UECwwGanIgdG9wMQswCQYDVQQKDAJqZDCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAJgb+YEZRSoNMwy7M1xiww1c/fuN4A3+MzDTbMzJZll4G6tqmlenUz8fxzooUkWsaQpRlMC5cY0C0WDCJzRN5+8a63wnuVkRhdLPT8JY+BVKeUEPCBFmS4wQASwJ5LrSuOHp6UkdxsRGWkKWAl24wMIEdwFLxbyk5LU2+PuNv+Po3Lqm3ENJy5jXrMgbhb6gCJPnmSAEYY0gxnbRUcw5gH0k+MuJwUzKrjRPk+9sRMc6AL5y+ZLqFYxhCRUE30mHvul5NgeTW0WfxTQRkZe31V4Rw+0zCuoX0nvzFUpFKPpMxikaQG2o7OEe3icWfSKxZYipZVbTZzB9yk9XAnOJYRECAQOjgckwgcYwCQYDVR0TBAIwADALBgNVHQ8EBAMCBsAwbAYDVR0fBGUwYzBhoF+gXYZbaHR0cDovL3RvcGNhLmQuY2hpbmFiYW5rLmNvbS5jbi9wdWJsaWMvaXRydXNjcmw/Q0E9MUVFNDVCNzE2RDA5QTQ5MjgyQjEzNDZBMkNDM0M2MjczMTEzODBFQjAfBgNVHSMEGDAWgBQIrG8B7ru+w5RXOmnV3H+vfhy04DAdBgNVHQ4EFgQUP9+KEyD/rhW9C8qk7f+dEElxbNYwDQYJKoZIhvcNAQELBQADggEBAFb/hTJDKjZS4NlJcKmqYVmq11uCMBvOF6kC5RqmQgFRX7h258TOXlElfhF7DKvmoltGwFdJJcg1Jym42y1T8BZNn0XaniRfm33Ni5tv8S0v9yIQCtxtdg1wVo05WTGrEmepFuffcXlphtf+tYF2d4L6HUOD8Cf/GD2IOnp/S8Oq1LbSYE/Fer8HVctYwzfIC+e6l51d8HWQAPM9VoPWibNmfc+iW4icEo6EozKpYAeEoquca62iqxh+9WUbF1Q5g+XHJVqvgIgSe1Kyftt2ihBNCdoTCFQX9793EcYb0ZRMvnRI7zitBySZq+4cL3aclFGJfHGopFTx8GrYe01did0=";
    //测试环境数字证书
    private static final String KEY_TEST = "MIID/jCCAuagAwIBAgIUMXwDM7htdjRZY/xofDdFgXep0aYwDQYJKoZIhvcNAQELBQAwbzEfMB0GA1UEAwwWSlIuSkQuY29tIFRlc3QgVXNlciBDQTEkMCIGA1UECwwbV2FuZ1lpbiBTZWN1cml0eUNlbnRlciBUZXN0MRkwFwYDVQQKDBBXYW5nWWluLmNvbSBUZXN0MQswCQYDVQQGEwJDTjAeFw0xODA5MTQwODA0MjlaFw0xOTA5MTQwODA0MjlaMEExITAfBgNVBAMMGHB1YmxpY190ZXN0KEFLUzAwMDAwQUtTKTEPMA0GA1UECwwGanIgdG9wMQswCQYDVQQKDAJqZDCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBANGFBRznWOS1Vd+0ttYtPpAkn8T/V6x4CSzL7OT77aw5QnAq45GRqXfIjW1L+t8yOz9uIpXg8siKCeGRR/uDpRe8oWqB8BRhvDbcaJDDtmnAxNhfCl1yn/1VAezFaV6etgCi74gHZ8XdtB4tnh0h4GUes4Rf1L1JpoHcWzT71Pqy4eZ0eJGUhlhYtir79+lm19erBd3P5Rlxt+OSLenHNJDqoIoXeHGTaUgmz6NE/NDMotJXxd8ujkoAetZl5xZjHBcGTZ2OtIVpBozXsnP65vzIBzYyuwjUZejWnLWJkmSJ3fyodW+udVpm3tNsR9uzK+ykZx7cHuAHIpbPCkIys7MCAQOjgcEwgb4wCQYDVR0TBAIwADALBgNVHQ8EBAMCBsAwZAYDVR0fBF0wWzBZoFegVYZTaHR0cDovLzE3Mi4yNS40Ny4zOjgwODAvcHVibGljL2l0cnVzY3JsP0NBPTM0MDg3NUIwNzM3OUI3QTRDRDkxMUZDMEQ5NUY1NDNGRDU0MDY4MTcwHwYDVR0jBBgwFoAUkxJl9Pcmp07U2cN3U+4ZOaS4CNcwHQYDVR0OBBYEFL3h9RIU78RtkTCEpV8TJcw/EB05MA0GCSqGSIb3DQEBCwUAA4IBAQCBMP4Ntxcyn3EIM+xUI4VSYsJj6sU4Z5MMT82P1C7j1UfVcK7qLxteSWEdC09ONLl9j9tu9saOhPLbIM6OzZjGSHAr8hpM0ciYKKUuW8O9bpzvhEqrzWJQdpQ4FTqC0L0u85QpO9WKzVxLFwAeVbXt2W6cRcqtRozXVHWk8m4qF0CWNQYXKd0UU9RyoJsZgtNKtHtiGnoodaNrHQCQwU0iFPpEULaUO+j0U3hnrVbBuutK5oYu0Qx0MpnQHQxx5bjrtQSX4MJ5gw3iwF0SLCWaEzSyntTC/SDJRgBek8PGK+fjHgFjOrvYBrhOmghQ5OvF9Y0ue+3G98g134x7N+pq";

    /**
     * Built once in the constructor from the Context of the first getInstance call.
     */
    private final CryptoUtils mCryptoUtils;

    private EncryptImp(Context context) {
        mCryptoUtils = CryptoUtils.newInstance(context);
    }

    /**
     * Uses double-checked creation, so the first caller's Context builds the helper. Later calls
     * return the same instance and ignore the Context they pass.
     */
    public static EncryptImp getInstance(Context context) {
        if (null == mInstance) {
            synchronized (EncryptImp.class) {
                if (null == mInstance) {
                    mInstance = new EncryptImp(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void init() {
    }

    @Override
    public String encode(String keyParam) {
        try {
            // The input is turned into bytes with the platform default charset before sealing.
            byte[] data = mCryptoUtils.p7Envelope(KEY_RELEASE, keyParam.getBytes());
            // The first five bytes are compared as text with "00000". A result shorter than five
            // bytes makes arraycopy throw, and the catch below absorbs that exception.
            byte[] head = new byte[5];
            System.arraycopy(data, 0, head, 0, 5);
            if (new String(head).equals("00000")) {
                // ISO-8859-1 maps each byte to exactly one char, so getServiceData can recover the
                // same bytes from this string.
                keyParam = new String(data, Charset.forName("ISO-8859-1"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyParam;
    }

    @Override
    public String decode(String keyParam) {
        // The bytes returned by the helper are turned into text with the platform default charset.
        return new String(mCryptoUtils.decodeDataFromServer(keyParam));
    }

    @Override
    public String getServiceData(String encodeData) {
        try {
            // Null or empty strings, and strings without the prefix, are returned unchanged.
            if (!TextUtils.isEmpty(encodeData) && encodeData.startsWith("00000")) {
                encodeData = encodeData.substring(5);
                // Example: "00000AB" becomes "AB", then bytes 0x41 0x42, then Base64 "QUI=",
                // giving "00000QUI=". NO_WRAP keeps the Base64 on one line.
                encodeData = "00000" + Base64.encodeToString(encodeData.getBytes(Charset.forName("ISO-8859-1")), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeData;
    }
}
