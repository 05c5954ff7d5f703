/*
 * Collects app and device facts into a JSON object and reads the telephony device ID, all through
 * one shared instance. buildJson overwrites the instance's fields on every call before copying
 * them into a fresh JSONObject. The fields therefore hold whatever the last call with a non-null
 * context read.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONObject;

public class DeviceInfo2 {
    /**
     * Created when the class loads; the private constructor makes this the only instance
     * getInstance returns.
     */
    private static DeviceInfo2 deviceInfo2 = new DeviceInfo2();
    /**
     * 系统类型，IOS,ANDROID
     */
    private String osPlatform = "android";

    /**
     * 产品码
     */
    private String appId = "";

    /**
     * 客户端版本号   1.2.3
     */
    private String clientVersion = "";

    /**
     * 设备类型
     */
    private String deviceType = "";

    /**
     * 系统版本号  xx.xx.xx
     */
    private String osVersion = "";

    /**
     * 设备分辨率 宽*高
     */
    private String resolution = "";

    private DeviceInfo2() {
    }

    public static DeviceInfo2 getInstance() {
        return deviceInfo2;
    }

    /**
     * Any exception is dropped. osPlatform is put first, and the other five keys go in only after
     * every read succeeds. So if the package lookup fails, the result holds osPlatform alone even
     * though the appId field was already updated. A null context also gives osPlatform alone.
     */
    public JSONObject buildJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("osPlatform", osPlatform);
            if (context != null) {
                appId = context.getPackageName();
                clientVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                this.deviceType = android.os.Build.MODEL;
                this.osVersion = Build.VERSION.RELEASE;

                this.resolution = getResolution(context);

                json.put("appId", appId);
                json.put("clientVersion", clientVersion);
                json.put("deviceType", deviceType);
                json.put("osVersion", osVersion);
                json.put("resolution", resolution);
            }
        } catch (Exception e) {
        }
        return json;

    }

    /**
     * Formats the default display's pixel size as width*height, e.g. 1080*1920.
     */
    private String getResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
    }

    /**
     * 获取IMEI码。
     *
     * @param context 为Activity的Context或者Application Context
     * @return 设备ID，获取失败时为空字符串
     */
    public String getDeviceId(Context context) {
        // Returns an empty string, never null, on a null context, a missing telephony service, a
        // thrown exception such as a missing permission, or a null ID.
        String deviceId = "";
        if (context == null) {
            return deviceId;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return deviceId;
        }
        try {
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            return deviceId;
        }
        return deviceId == null ? "" : deviceId;
    }
}
