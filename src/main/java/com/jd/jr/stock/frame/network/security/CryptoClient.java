/*
 * Lazily created singleton wrapping a crypto helper that encrypts request payloads for the
 * security channel and decrypts its responses. encodeRequest and decodeResponse first make sure a
 * handshake has been started. They then unpack the helper's result, whose first five bytes are a
 * status code and whose remainder is the payload. A zero status marks the shared static handshake
 * flag as done and returns the payload. Any other status clears the flag, restarts the handshake
 * and returns an empty string.
 */
package com.jd.jr.stock.frame.network.security;

import android.content.Context;

import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.talrinor.platform.CryptoUtils;

import java.util.Arrays;

/**
 * 描述：安全通道请求数据加解密类
 */

public class CryptoClient {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile CryptoClient instance = null;

    public static CryptoClient getInstance() {
        if (null == instance) {
            synchronized (CryptoClient.class) {
                if (null == instance) {
                    instance = new CryptoClient();
                }
            }
        }
        return instance;
    }

    /**
     * Static and shared by every call; while it is false, each encode or decode starts another
     * auto handshake.
     */
    private static boolean handshaked = false;
    private CryptoUtils cryptoUtils;

    public void init(Context context) {
        cryptoUtils = CryptoUtils.newInstance(context);
    }

    public String encodeRequest(String message) {
        ensureHandshake();
        return unwrapEncoded(message);
    }

    public String decodeResponse(String message) {
        ensureHandshake();
        return unwrapDecoded(message);
    }

    private void ensureHandshake() {
        if (!handshaked) {
            // Works without init by building the helper from the application context.
            if (cryptoUtils == null) {
                cryptoUtils = CryptoUtils.newInstance(AppContextUtils.getAppContext());
            }
            cryptoUtils.startAutoHandshake();
        }
    }

    private String unwrapEncoded(String message) {
        String[] ret = encodeData(message);
        String code = ret[0];
        String data = ret[1];
        if ("0".equals(code)) {
            handshaked = true;
            return data;
        } else {
            handshaked = false;
            ensureHandshake();
        }
        return "";
    }

    /**
     * @param encodedData 待加密数据
     * @return [状态码, 加密后数据]，状态码非0时数据为空
     */
    private String[] encodeData(String encodedData) {
        // The millisecond time is cast to int, keeping only its low 32 bits.
        int timestamp = (int) System.currentTimeMillis();
        byte[] ret = cryptoUtils.encodeDataToServer(encodedData, timestamp);
        byte[] codeData = copyRange(ret,0, 5);// 前5字节为状态码
        int code = NumberUtils.parseInt(new String(codeData));
        String[] encode;
        // The code is re-rendered with String.valueOf, so a zero status reaches unwrapEncoded as
        // "0".
        if (0 != code){
            encode = new String[]{String.valueOf(code),""};
        } else {
            byte[] desecretData = copyRange(ret,5, ret.length);//状态码之后的数据
            encode = new String[]{String.valueOf(code),new String(desecretData)};
        }
        return encode;
    }

    private String unwrapDecoded(String message) {
        String[] ret = decodeData(message);
        String code = ret[0];
        String data = ret[1];
        if ("0".equals(code)) {
            handshaked = true;
            return data;
        } else {
            handshaked = false;
            ensureHandshake();
        }
        return "";
    }

    /**
     * 安全通道数据解密
     *
     * @param data 安全通道返回的响应信息
     * @return [状态码, 解密后数据]，状态码非0时数据为空
     */
    public String[] decodeData(String data) {
        String[] decode;
        byte[] decodeData = cryptoUtils.decodeDataFromServer(data);
        byte[] flag = copyRange(decodeData,0, 5);
        byte[] decodeDesecretData = copyRange(decodeData, 5, decodeData.length);//截取前5位以后的数据
        String flagStr = new String(flag);
        int flagInt = NumberUtils.parseInt(flagStr);
        // A non-zero flag is returned in its original five-character form, while zero is returned
        // as "0" to match the check in unwrapDecoded.
        if ( 0 != flagInt ){
            decode = new String[]{flagStr,""};
        }else {
            String flagStrD = new String(decodeDesecretData);
            decode = new String[]{String.valueOf(flagInt),flagStrD};
        }
        return decode;
    }


    private byte[] copyRange(byte[] source, int from, int to) {
        return Arrays.copyOfRange(source, from, to);
    }

}
