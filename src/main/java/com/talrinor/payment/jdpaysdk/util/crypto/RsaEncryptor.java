/*
 * Encrypts strings with an RSA public key supplied as Base64-encoded X.509 data. create parses the
 * key once and keeps a PKCS#1 cipher. encrypt converts the text to UTF-8, encrypts it in 117-byte
 * pieces and joins each piece's Base64 output with "|". One instance shares its cipher across
 * calls and re-initialises it for every block, so an instance is not meant for concurrent use.
 */
package com.talrinor.payment.jdpaysdk.util.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.talrinor.payment.jdpaysdk.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA公钥加密器 <br>
 */
public class RsaEncryptor {
    private PublicKey publicKey;

    /**
     * 加密器环境
     */
    private Cipher cipher;

    /**
     * 创建Cipher并解析公钥
     * @param publicKeyString
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     */
    private RsaEncryptor(String publicKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException {
        this.cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        this.publicKey = parsePublicKey(publicKeyString);
    }

    /**
     * 取得一个RSA公钥加密器，公钥为空则返回null
     * @param publicKeyString
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     */
    public static RsaEncryptor create(String publicKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException {
        // A null or empty key yields null instead of an instance, so callers must check the result
        // before calling encrypt.
        if (TextUtils.isEmpty(publicKeyString)) {
            return null;
        }

        return new RsaEncryptor(publicKeyString);

    }

    /**
     * 按117字节分段加密，各段以|分隔
     * @param dataBytes
     * @return
     */
    private String encryptSegments(byte[] dataBytes, int flags) {
        // 117 is the PKCS#1 v1.5 limit for a 1024-bit key, which is 128 bytes minus 11 bytes of
        // padding. Example: 300 bytes give 300/117 = 2 with remainder 66, so three segments:
        // 0–117, 117–234 and 234–300.
        final int SEGMENT_MAX_LENGTH = 117;
        final byte[] SEGMENT_SEPARATE = "|".getBytes();
        int data_length = dataBytes.length;
        int segments = data_length / SEGMENT_MAX_LENGTH;

        if (data_length % SEGMENT_MAX_LENGTH != 0) {
            segments++;
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < segments; i++) {
            byte[] dataSegmentBytes = ByteUtil.subBytes(dataBytes, SEGMENT_MAX_LENGTH * i, Math.min(data_length,
                    SEGMENT_MAX_LENGTH * (i + 1)));
            final byte[] encryptedSegmentBytes = encryptBlock(dataSegmentBytes);
            // The String(byte[], int) constructor maps each ASCII Base64 byte straight to a char.
            // With DEFAULT flags, each segment keeps its trailing newline before the separator.
            result.append(new String(Base64.encode(encryptedSegmentBytes, flags), 0));
            if (i != segments - 1) {
                result.append(new String(SEGMENT_SEPARATE));
            }
        }
        return result.toString();
    }

    /**
     * 加密单个分段，失败抛出异常
     * @param dataBytes
     * @return
     */
    private byte[] encryptBlock(byte[] dataBytes) {
        byte[] encryptedBytes = null;
        try {
            // Any failure in a block, such as a segment too large for the key, is rethrown as
            // IllegalStateException. That aborts the whole encrypt call.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedBytes = cipher.doFinal(dataBytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        return encryptedBytes;
    }

    /**
     * 解析公钥
     * @param publicKeyString
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private PublicKey parsePublicKey(String publicKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Base64.decode throws IllegalArgumentException on malformed input, which is outside the
        // declared exceptions. Valid Base64 that is not an X.509 key fails with
        // InvalidKeySpecException.
        byte[] publicKeyStringByteArray = Base64.decode(publicKeyString, Base64.DEFAULT);
        X509EncodedKeySpec X509Specs = new X509EncodedKeySpec(publicKeyStringByteArray);
        return KeyFactory.getInstance("RSA").generatePublic(X509Specs);
    }

    /**
     * 加密
     * @param content
     * @return
     * @throws UnsupportedEncodingException
     */
    public String encrypt(String content) throws UnsupportedEncodingException {

        // Null or empty content returns null, not an empty string.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        return encryptSegments(content.getBytes("utf-8"), Base64.DEFAULT);
    }
}
