/*
 * Keeps process-wide static state about authenticators: the list fetched from the ASM with a
 * GetInfo request, and a hashed device identifier. loadAuthenticators must run before findByIndex
 * or findByAaid can return anything, since both return null while the list is unset.
 * updateDeviceId fills deviceId independently of the list.
 */
package cn.com.dalrevex.fido.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.com.dalrevex.fido.asm.AsmClient;
import cn.com.dalrevex.fido.bean.asm.ASMRequest;
import cn.com.dalrevex.fido.bean.asm.AuthenticatorInfo;
import cn.com.dalrevex.fido.bean.asm.GetInfoOut;
import cn.com.dalrevex.fido.bean.asm.Request;
import cn.com.dalrevex.fido.util.CodecUtil;
import cn.com.dalrevex.fido.util.CryptoTools;

import java.util.List;

public class AuthenticatorManager {

    public static List<AuthenticatorInfo> authenticators;
    public static String deviceId;

    /**
     * 根据硬件信息刷新设备标识
     */
    public static void updateDeviceId(Context context) {
        // The ID is the digest named SHA256 of ANDROID_ID followed by Build.SERIAL, written as
        // lowercase hex; it stays null if the digest comes back null or empty.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String key = androidId + Build.SERIAL;
        byte[] deviceGuid = CryptoTools.digest(key, "SHA256");
        String deviceGuidStr = null;
        if (deviceGuid != null && deviceGuid.length > 0) {
            StringBuilder strBuffer = new StringBuilder(deviceGuid.length * 2);
            for (int i = 0; i < deviceGuid.length; i++) {
                // Pads bytes below 0x10 so each byte yields exactly two characters, e.g. 0x0A
                // gives "0a" rather than "a".
                if ((deviceGuid[i] & 0xFF) < 0x10) {
                    strBuffer.append("0");
                }
                strBuffer.append(Integer.toHexString(0xFF & deviceGuid[i]));
            }
            deviceGuidStr = strBuffer.toString();
        }
        deviceId = deviceGuidStr;
    }

    public static AuthenticatorInfo findByIndex(short index) {
        AuthenticatorInfo authenticator = null;
        if (authenticators != null) {
            // The loop does not stop at a match, so with duplicate indexes the last one wins.
            for (AuthenticatorInfo authenticatorInfo : authenticators) {
                if (authenticatorInfo.authenticatorIndex == index) {
                    authenticator = authenticatorInfo;
                }
            }
        }
        return authenticator;
    }

    public static AuthenticatorInfo findByAaid(String aaid) {
        AuthenticatorInfo authenticator = null;
        if (authenticators != null) {
            for (AuthenticatorInfo authenticatorInfo : authenticators) {
                // Tries the argument in both lower and upper case against the stored aaid; the
                // last match wins, and a null aaid throws here once the list is loaded.
                if (CodecUtil.matches(aaid.toLowerCase(), authenticatorInfo.aaid) || CodecUtil.matches(aaid.toUpperCase(), authenticatorInfo.aaid)) {
                    authenticator = authenticatorInfo;
                }
            }
        }
        return authenticator;
    }

    public static void loadAuthenticators(Context context) {
        AsmClient asmClient = new AsmClient(context);
        ASMRequest asmRequest = new ASMRequest();
        asmRequest.requestType = Request.GetInfo;
        Object data = asmClient.send(asmRequest).getResponseData();
        // With no response data, any previously loaded list is kept unchanged.
        if (data != null) {
            GetInfoOut info = (GetInfoOut) data;
            authenticators = info.Authenticators;
        }
    }

}
