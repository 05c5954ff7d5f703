/*
 * Finds an identifier for the device by trying, in order, the in-memory value, a stored
 * preference, the telephony IMEI or device id, and finally a random UUID kept in a file on
 * external storage. The first two are returned as soon as they are non-empty. The telephony value
 * is saved to preferences before it is used. The storage fallback runs only for an Activity
 * context that holds both storage permissions, and its result sits in static fields shared by all
 * callers.
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jd.jr.stock.frame.prefs.AppPrefs;

import java.io.File;
import java.util.UUID;

public class DeviceIdUtils {

    /**
     * Identifier cached from preferences or telephony; it is reset to null when empty or equal to
     * the placeholder, so the next call repeats the lookup.
     */
    private static String deviceId;
    /**
     * Last UUID read from the storage file; it is returned even by calls that skip the storage
     * lookup, so it may be null or left over from an earlier call.
     */
    private static String fallbackId;
    private static String sdcardUuid = null;

    public static String getDeviceId(Context context) {
        if (context == null) {
            // With no context only the cached value can be returned, and that value may be null.
            return deviceId;
        }

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = AppPrefs.getDeviceUuid(context);

        if (StringUtils.isEmpty(deviceId)) {
            boolean permission = true;
            // 运行时权限检查
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permission = (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED);
            }
            if (permission) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = telephonyManager.getImei();
                    } else {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } catch (SecurityException e) {
                    deviceId = null;
                }
                // The telephony value is persisted, including null, unless it is the placeholder "unknown".
                if (deviceId == null || !deviceId.equalsIgnoreCase("unknown")) {
                    AppPrefs.saveDeviceUuid(context, deviceId);
                }
            }
        } else {
            return deviceId;
        }

        // The placeholder "unknown" counts as empty here and falls through to the storage UUID.
        if (!StringUtils.isEmpty(deviceId) && !deviceId.equalsIgnoreCase("unknown")) {
            return deviceId;
        }
        deviceId = null;

        if (context instanceof Activity) {
            if (PermissionUtils.hasPermissions(context, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                fallbackId = getStorageUuid();
            }
        }

        return fallbackId;
    }

    /*
     * UUID使用缓存文件，sdcardUuid为空时，先使用synchronized同步，保障两次调用时，如果读不到文件，都存同一个UUID，避免存两个UUID
     */
    private static synchronized String getStorageUuid() {
        // After one successful read the UUID stays in sdcardUuid, so the file is touched only
        // until then; when storage is not mounted the current value, null at first, is returned
        // unchanged.
        if (StringUtils.isEmpty(sdcardUuid)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String externalStoragePath;
                try {
                    // If this platform call throws, a fixed mount path is used when it exists, and
                    // otherwise the standard emulated storage path.
                    externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } catch (Throwable t) {
                    File file1 = new File("/mnt/sdcard");
                    if (file1.exists()) {
                        externalStoragePath = file1.getAbsolutePath();
                    } else {
                        externalStoragePath = "/storage/emulated/0";
                    }
                }
                String baseDir = FileUtils2.ensureDirectory(new File(externalStoragePath + File.separator + "jdstock"));
                File uuidFile = new File(baseDir, "UUID");
                // A new random UUID is written only when the file is missing and is then read
                // back, so a file from an earlier run is reused and every caller gets the file's
                // content.
                if (!uuidFile.exists()) {
                    FileUtils2.writeString(uuidFile, UUID.randomUUID().toString());
                }
                sdcardUuid = FileUtils2.readString(uuidFile);
            }
        }
        return sdcardUuid;
    }
}
