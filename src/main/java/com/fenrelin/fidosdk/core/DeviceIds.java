/*
 * Collects device identifiers as strings: IMEI, MAC address, build serial and Android ID. Each
 * getter returns a fixed fallback string instead of throwing when a value is missing or its lookup
 * fails. getMacAddress is the one getter that combines helpers: it probes named interfaces through
 * readMacFromInterface, widens to any interface, then reformats through formatMac.
 */
package com.fenrelin.fidosdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceIds {

    /**
     * A null context, a missing TelephonyManager, an empty id and any exception from getDeviceId
     * all yield the same fifteen-zero string.
     */
    public static String getImei(final Context context) {
        if (context == null) {
            return "000000000000000";
        }
        final TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String identification = null;
        try {
            if (tm == null) {
                return "000000000000000";
            }
            identification = tm.getDeviceId();
            if (identification == null || identification.length() == 0) {
                return "000000000000000";
            }
        } catch (final Exception e) {
            return "000000000000000";
        }
        return identification;
    }

    public static String getMacAddress(final Context context) {
        if (context == null) {
            return "000000000000000";
        }
        String macString = null;
        // try eth0..eth2 first, then any interface
        for (int i = 0; i < 3; ++i) {
            macString = readMacFromInterface("eth" + i);
            if (!TextUtils.isEmpty(macString)) {
                break;
            }
        }
        // An empty result or this fixed address both trigger a second scan with a null name, which
        // takes whatever interface is enumerated first.
        if (TextUtils.isEmpty(macString) || macString.equals("02:00:00:00:00:00")) {
            macString = readMacFromInterface(null);
        }
        if (macString == null || macString.length() == 0) {
            return "000000000000000";
        }
        return formatMac(macString);
    }

    /**
     * Turns colons into dashes, so "0A:FF" becomes "0A-FF".
     */
    private static String formatMac(final String mac) {
        if (mac == null || mac.length() == 0) {
            return "000000000000000";
        }
        return mac.replace(":", "-");
    }

    @SuppressLint("NewApi")
    private static String readMacFromInterface(final String interfaceName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return null;
        }
        try {

            for (final NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (interfaceName == null || intf.getName().equalsIgnoreCase(interfaceName)) {
                    final byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (int idx = 0; idx < mac.length; idx++)
                        buf.append(String.format("%02X:", mac[idx]));
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (final Exception e) {
        }
        return "";
    }

    public static String getSerialNumber() {
        final String serial = Build.SERIAL;
        if (serial == null || serial.length() == 0) {
            return "000000000000000";
        }
        return serial;
    }

    /**
     * Unlike the other getters, a null context returns an empty string rather than the
     * fifteen-zero string; any Throwable from the settings lookup maps to the fifteen-zero string.
     */
    public static String getAndroidId(final Context context) {
        if (context == null) {
            return "";
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null || androidId.length() == 0) {
                androidId = "000000000000000";
            }
        } catch (final Throwable t) {
            androidId = "000000000000000";
        }
        return androidId;
    }
}
