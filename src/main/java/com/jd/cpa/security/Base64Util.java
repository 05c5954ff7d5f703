/*
 * Wraps Android's Base64 codec in two styles: string helpers that use the DEFAULT flag, which
 * gives line-wrapped and padded output, and return null after printing any exception; and
 * byte-array helpers that use NO_WRAP, or URL-safe unpadded flags, and pass exceptions on to the
 * caller.
 */
package com.jd.cpa.security;

import android.util.Base64;

/**
 * BASE64编码解码工具包
 */
public class Base64Util {
    
    /** 
     * 编码
     */
    public static String encodeBase64String(String str) {
    	String encodedBase64String = null;
    	try {
    		// str.getBytes() uses the platform default charset, and decoderBase64String turns
    		// bytes back into text the same way, so the two methods reverse each other.
    		encodedBase64String =  Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    	return encodedBase64String;
    }
    
    /** 
     * 解码
     */
    public static String decoderBase64String(String str) {
    	String decodedBase64String = null;
    	try {
    		decodedBase64String = new String(Base64.decode(str, Base64.DEFAULT));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return decodedBase64String;
    } 
        
    //二进制转字符
    public static String encode(byte[] bstr)throws Exception {
        return new String(Base64.encode(bstr, Base64.NO_WRAP));
    }
    
    //字符转二进制
    public static byte[] decode(String str)throws Exception {
        return Base64.decode(str.getBytes(), Base64.NO_WRAP);
    } 
    
    //二进制转字符(URL Safe)
    public static String encodeUrl(byte[] bstr)throws Exception {
        // URL_SAFE writes '-' and '_' in place of '+' and '/', and NO_PADDING drops the trailing
        // '=' characters; decodeUrl passes the same flags so it reads this output back.
        return new String(Base64.encode(bstr, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
    }
    
    //字符转二进制(URL Safe)
    public static byte[] decodeUrl(String str)throws Exception {
        return Base64.decode(str.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

}
