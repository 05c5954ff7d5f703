/*
 * Stateless static readers of device and app facts. Each one turns a missing service, sensor,
 * package entry or file into "", "0" or 0 instead of throwing. Package-based values go through
 * packageInfo, which runs a fresh PackageManager lookup on every call. Sensor values share the
 * sensor helper, and the CPU frequency is read from sysfs.
 */
package com.jd.verify.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileReader;
import java.io.BufferedReader;
import java.util.Locale;
import java.util.TimeZone;

/** The device description the captcha page asks for (JsBridge.deviceInfo): app, screen, sensors, CPU, memory. */
public class DeviceInfoUtil {

    /**
     * ANDROID_ID can be null, and null is returned as "".
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Returns null when the package lookup fails; each caller maps that null to "" or 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Both a missing package entry and a null versionName give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppBuild(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Returns lastUpdateTime, the milliseconds since the epoch of the last install or update, not
     * a build time.
     */
    public static String getBuildTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.lastUpdateTime);
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().toString();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Current time in milliseconds as decimal text.
     */
    public static String getTimestamp(Context context) {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The VM's "os.arch" property, for example "aarch64"; "" when it is unset.
     */
    public static String getCpuInfo() {
        return System.getProperty("os.arch", "");
    }

    public static String getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return "";
        am.getMemoryInfo(info);
        // Available and total memory in bytes, for example "1073741824/4294967296".
        return info.availMem + "/" + info.totalMem;
    }

    public static String getScreenInfo(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // Current display size in pixels, width first, for example "1080*2340"; the two values
        // swap when the screen rotates.
        return m.widthPixels + "*" + m.heightPixels;
    }

    /**
     * Returns the name of the default sensor of the given type, or "" when there is no
     * SensorManager or no such sensor.
     */
    private static String sensor(Context context, int type) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor s = sm == null ? null : sm.getDefaultSensor(type);
        return s == null ? "" : s.getName();
    }

    public static String getGyroscopeInfo(Context context) {
        return sensor(context, Sensor.TYPE_GYROSCOPE);
    }

    /**
     * The magnetic-field sensor stands in for direction.
     */
    public static String getDirectionInfo(Context context) {
        return sensor(context, Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * The proximity sensor stands in for distance.
     */
    public static String getDistanceInfo(Context context) {
        return sensor(context, Sensor.TYPE_PROXIMITY);
    }

    public static String getLightInfo(Context context) {
        return sensor(context, Sensor.TYPE_LIGHT);
    }

    public static String getFingerprintInfo(Context context) {
        // "1" when the system reports the fingerprint feature, otherwise "0"; the same scheme is
        // used for NFC below.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ? "1" : "0";
    }

    public static String getNfcInfo(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC) ? "1" : "0";
    }

    public static int getCpuCoreCount() {
        // The number of processors available to the VM at the moment of the call.
        return Runtime.getRuntime().availableProcessors();
    }

    /** Lowest or highest frequency of the first core in kHz, "" where the system does not tell. */
    public static String getCpuFrequency(boolean min) {
        // Reads cpu0 only, for example "cpuinfo_max_freq" when min is false.
        File f = new File("/sys/devices/system/cpu/cpu0/cpufreq/" + (min ? "cpuinfo_min_freq" : "cpuinfo_max_freq"));
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            String line = r.readLine();
            // Returns the trimmed first line, for example "1800000"; an empty file gives "".
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            // A missing file, a denied read or any other error gives "".
            return "";
        }
    }

    public static String getMusicInfo(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The current volume index of the music stream, for example "7".
        return am == null ? "" : String.valueOf(am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
