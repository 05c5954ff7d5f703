/*
 * Computes the MD5 digest of a string's default-charset bytes and writes it as a 32-character
 * lowercase hex string, returning null if hashing throws.
 */
package com.jd.cpa.security;

import java.security.MessageDigest;

public class MD5Util {
	
	public static String MD5(String s) 
	{
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] btInput = s.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each byte gives two hex characters, high nibble first. The & 0xf masks off
				// sign-extension: byte 0xA3 widens to 0xFFFFFFA3, >>> 4 gives 0x0FFFFFFA, and &
				// 0xf leaves 0xA, which is written as 'a'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
