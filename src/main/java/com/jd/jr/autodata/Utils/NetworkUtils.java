/*
 * Both queries read the active network from ConnectivityManager. Having no connection gives false
 * or NO. Wi-Fi and Ethernet count as WIFI, mobile networks are sorted by radio subtype into a
 * generation, and any other transport is UNKNOWN. getMacAddress and getIMSI return an empty string
 * and never touch the system.
 */
package com.jd.jr.autodata.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state as the analytics needs it: whether records can be sent and on which kind of
 * network (it sets the batch size and interval).
 */
public class NetworkUtils {

    /**
     * NO means not connected; UNKNOWN means connected on a transport or subtype that is not
     * mapped.
     */
    public enum NetworkType {
        WIFI, _2G, _3G, _4G, NO, UNKNOWN
    }

    /**
     * A null context or a missing connectivity service gives null, which both callers treat as no
     * network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The network must be connected, not merely present: a network that is still connecting
        // reports false.
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NO;
        }
        // Wired Ethernet is reported as WIFI, so both count as unmetered here.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.WIFI;
        }
        // Connected transports that are neither Wi-Fi, Ethernet nor mobile, such as Bluetooth
        // tethering, end here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType._2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType._3G;
            // NR (5G) is grouped with LTE, so a 5G phone reports _4G.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType._4G;
            // Subtypes not listed above, including NETWORK_TYPE_UNKNOWN, fall to UNKNOWN.
            default:
                return NetworkType.UNKNOWN;
        }
    }

    /**
     * The hardware address is not readable by apps on current Android; reports carry none.
     */
    public static String getMacAddress(Context context) {
        // Always empty, never null, so a caller can append it without a null check.
        return "";
    }

    /**
     * The subscriber id needs a privileged permission on current Android; reports carry none.
     */
    public static String getIMSI(Context context) {
        return "";
    }
}
