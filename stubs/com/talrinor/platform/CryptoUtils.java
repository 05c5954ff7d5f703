package com.talrinor.platform;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the secure-channel crypto SDK (a native library with its own handshake server, not rebuilt here).
 * The channel is plain: every answer starts with the five-byte status "00000" (success) followed by the data
 * unchanged; an envelope is the data in Base64. A handshake has nothing to set up.
 */
public class CryptoUtils {
    private static final byte[] OK = "00000".getBytes(StandardCharsets.US_ASCII);

    private CryptoUtils() {
    }

    public static CryptoUtils newInstance(Context context) {
        return new CryptoUtils();
    }

    public void startAutoHandshake() {
    }

    public void startAutoHandshake(String ip, int port, String certificate) {
    }

    public byte[] encodeDataToServer(String data, int timestamp) {
        return withStatus(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] encodeDataToServer(String data, int timestamp, String a, String b, String c, String certificate, String ip, int port) {
        return encodeDataToServer(data, timestamp);
    }

    public byte[] decodeDataFromServer(String data) {
        return withStatus(data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decodeDataFromServer(String data, String key, String ip, int port, String certificate) {
        return decodeDataFromServer(data);
    }

    public byte[] p7Envelope(String certificate, byte[] data) {
        return withStatus(Base64.encode(data, Base64.NO_WRAP));
    }

    private static byte[] withStatus(byte[] data) {
        byte[] out = new byte[OK.length + data.length];
        System.arraycopy(OK, 0, out, 0, OK.length);
        System.arraycopy(data, 0, out, OK.length, data.length);
        return out;
    }
}
