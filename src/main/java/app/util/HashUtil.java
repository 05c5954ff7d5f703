/*
 * Hashes a string with SHA-384 into lowercase hex, returning an empty string for null or empty
 * input or when the algorithm is missing.
 */
package app.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash工具类
 */
public class HashUtil {
	// SHA-384
	public static String sha384Hex(String user){

		if(TextUtils.isEmpty(user)){
			return "";
		}

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("sha-384");
			byte[] byteArray = md.digest(user.getBytes());
			String md5StrBuff = "";

			for (int i = 0; i < byteArray.length; i++) {
				// Masking with 0xFF drops sign extension, and a single digit gets a leading zero,
				// e.g. byte 0x0A gives "0a", so the 48 digest bytes yield 96 characters.
				String hex = Integer.toHexString(0xFF & byteArray[i]);
				if (hex.length() == 1) {
					hex = '0' + hex;
				}

				md5StrBuff += hex;
			}

			return md5StrBuff;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}
}
