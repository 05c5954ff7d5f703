/*
 * Static helpers around a certificate client that each call obtains from the given context, plus
 * standalone DES helpers. installCert, deleteCert, checkCert and encryptWithCert each fetch the
 * client and turn its result into a callback value, a boolean or a string. They catch exceptions
 * and record them, together with failure codes, as tracked events. encryptDesBase64 and
 * decryptBase64Des wrap desEncrypt and desDecrypt with UTF-8 conversion and Base64, and return
 * null when any step throws.
 */
package com.talrinor.payment.jdpaysdk.util.crypto;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.jdpay.common.bury.autobury.JDPayBury;
import com.talrinor.payment.jdpaysdk.core.RunningContext;
import com.talrinor.payment.jdpaysdk.util.JDPaySDKLog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DigitalCertUtil {
    public interface InstallCallback {
        void onInstallResult(boolean success);
    }

    /**
     * Passes fixed strings plus RunningContext's server pin and session key to the client. The
     * result handler calls back true only when the code equals "00000". Otherwise it records the
     * code, and any non-empty returned bytes, as an event and calls back false. An exception
     * during setup also calls back false.
     */
    public static void installCert(final Activity activity, final InstallCallback callback) {
        try {
            final com.selroza.d.a_2 certClient = com.selroza.d.a_2.a(activity);
            certClient.a("pay", "jdjr", "person", RunningContext.SERVER_PIN, RunningContext.SESSION_KEY,
                    new com.selroza.d.c() {
                        @Override
                        public String getMobileCertResultMessage(com.selroza.e.b_2 certResult) {
                            final String code = certResult.a();
                            String msg = code;
                            final byte[] bytes = certResult.b();

                            if ("00000".equals(code)) {
                                //证书安装成功
                                callback.onInstallResult(true);
                            } else {
                                //证书安装失败
                                if(bytes != null && bytes.length > 0){
                                    JDPayBury.onEvent("INSTALL_DIGITAL_CER_FAILURE_INFO", "errorCode:" + code + "; errorResult:" + new String(bytes));
                                }
                                callback.onInstallResult(false);
                            }
                            // The message returned to the client is just the result code.
                            return msg;
                        }
                    });
        }catch (Exception exception){
            if(exception != null){
                JDPayBury.onEvent("INSTALL_DIGITAL_CER_EXCEPTION", exception.toString());
            }
            callback.onInstallResult(false);
        }
    }

	/**
	 * Succeeds only when the client returns 1 for the server pin. Any other value is recorded as
	 * an event, and an exception falls through to false.
	 */
	public static boolean deleteCert(final Activity activity) {
		try {
			final com.selroza.d.a_2 certClient = com.selroza.d.a_2.a(activity);
			int result = certClient.b(RunningContext.SERVER_PIN);
			JDPaySDKLog.d("deleteCert---->", result + "");
			boolean ret = result == 1;
			if (!ret) {
				JDPayBury.onEvent("DIGITAL_CER_DELETE_FAILURE_CODE", String.valueOf(result));
			}
			return ret;
		} catch (Exception exception) {
			if (exception != null) {
				JDPayBury.onEvent("DIGITAL_CER_DELETE_EXCEPTION", exception.toString());
			}
		}
		return false;
	}

	public static boolean checkCert(final Activity activity, final String pin) {
		// result starts at 0, so a thrown exception yields false. Only a return of 1 from the
		// client yields true.
		int result = 0;
		try {
			final com.selroza.d.a_2 certClient = com.selroza.d.a_2.a(activity);
			if (certClient == null) {
				return false;
			}
			result = certClient.a(pin);
		} catch (Exception exception) {
			if (exception != null) {
				JDPayBury.onEvent("DIGITAL_CER_CHECK_EXCEPTION", exception.toString());
			}
		}
		return result == 1;
	}

	/**
	 * 使用证书加密
	 * @param certPin
	 * @param content
	 * @return 加密失败返回""，加密成功则返回密文
	 */
	public static String encryptWithCert(final Context context, final String certPin, final String content) {
		String result = "";
			if (context == null || TextUtils.isEmpty(certPin) || TextUtils.isEmpty(content)) {
				return "";
			}

			try
			{
				final com.selroza.d.a_2 certClient = com.selroza.d.a_2.a(context);
				if (certClient == null) {
					return "";
				}
				byte[] encryptedContent = certClient.a(certPin, content.getBytes());
				// The client output is read as a 5-byte status prefix followed by a payload. A
				// null output or one shorter than 5 bytes cannot hold the prefix and gives "".
				if (encryptedContent == null || encryptedContent.length < "00000".length()) {
					return "";
				}
				byte[] codeByte = new byte[5];
				System.arraycopy(encryptedContent, 0, codeByte, 0, codeByte.length);
				String code = new String(codeByte);
				if ("00000".equals(code)) {
					//加密成功
					byte[] res = new byte[encryptedContent.length - "00000".length()];
					System.arraycopy(encryptedContent, "00000".length(), res, 0, res.length);
					// Base64.DEFAULT wraps lines and appends a newline, so the returned text
					// contains line breaks.
					result = new String(Base64.encode(res, Base64.DEFAULT));
				} else {
					//加密失败
					result = "";
				}
			}catch (Exception exception){
                if(exception != null){
                    JDPayBury.onEvent("DIGITAL_CER_ENCRYPT_EXCEPTION", exception.toString());
                }
				result = "";
			}


			return result;
	}


	/**
	 * The password's UTF-8 bytes become the DES key. A null content or password, a key shorter
	 * than 8 bytes, or any other failure is swallowed and returns null.
	 */
	public static final String encryptDesBase64(String content, String password) {

        String key = null;
        try {
            key = new String(Base64.encode(DigitalCertUtil.desEncrypt(content.getBytes("utf-8"),
                    password.getBytes("utf-8")), Base64.DEFAULT));

        } catch (Exception e) {
        }

        return key;
    }

    /**
     * Reverses encryptDesBase64 with the same password. Bad Base64, a wrong key or a padding error
     * all return null.
     */
    public static final String decryptBase64Des(String e, String password) {

        String d = null;
        try {
            d = new String(DigitalCertUtil.desDecrypt(Base64.decode(e.getBytes("utf-8"), Base64.DEFAULT), password
                    .getBytes("utf-8")), "utf-8");
        } catch (Exception e1) {
        }

        return d;
    }

    /**
     * DESKeySpec uses the first 8 key bytes and throws InvalidKeyException when fewer are given.
     * ECB with PKCS5 padding rounds up to whole 8-byte blocks, so 10 input bytes give 16 output
     * bytes.
     */
    public static byte[] desEncrypt(byte[] src, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        // 现在，获取数据并加密
        return cipher.doFinal(src);
    }

    /**
     * Needs the same key bytes that desEncrypt used. A wrong key or altered input usually surfaces
     * as BadPaddingException from doFinal.
     */
    public static byte[] desDecrypt(byte[] src, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        // 从原始密匙数据创建一个DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        // 正式执行解密操作
        return cipher.doFinal(src);
    }
}
