/*
 * Builds a device identifier by collecting IMEI, serial number, Android ID and MAC address into a
 * DeviceInfo2. The string form of that object goes to SecureEnvelope.buildSecurePayload.
 * getDeviceId wraps the build step and substitutes a fifteen-zero string when it yields nothing.
 */
package com.fenrelin.fidosdk.device;

import android.content.Context;

import com.fenrelin.fidosdk.core.DeviceIds;
import com.fenrelin.fidosdk.core.DeviceInfo2;
import com.fenrelin.fidosdk.core.SecureEnvelope;

public class DeviceIdProvider {
    public static String deviceId = "";

    public DeviceIdProvider() {}

    /**
     * A null context gives an empty string, and a null or empty built id gives the fifteen-zero
     * string, so a caller with a context never gets an empty value.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = buildDeviceId(context);
        if (id == null || id.length() <= 0) {
            id = "000000000000000";
        }
        return id;
    }

    private static String buildDeviceId(Context context) {
        if (context == null) {
            return "";
        }

        DeviceInfo2 info = new DeviceInfo2();
        info.setImei(DeviceIds.getImei(context));
        info.setSerialNo(DeviceIds.getSerialNumber());
        info.setAndroidId(DeviceIds.getAndroidId(context));
        info.setMac(DeviceIds.getMacAddress(context));
        String infoJson = info.toString();

        // If DeviceInfo2 renders as empty text, nothing is passed to SecureEnvelope and the same
        // fifteen-zero fallback is returned.
        if (infoJson == null || infoJson.length() <= 0) {
            return "000000000000000";
        }

        return SecureEnvelope.buildSecurePayload(context, infoJson);
    }
}
