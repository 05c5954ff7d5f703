/*
 * Provides device values through a process-wide instance: a device identifier derived from
 * JDUuidUtil, the status bar height and the phone brand. The instance keeps an application-level
 * context where possible and caches the brand after the first read.
 */
package com.jd.jr.stock.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

/**
 * 系统参数统一获取类
 */
public class DeviceUtils {
    private String mobileBrand;

    private Context context;
    private static DeviceUtils instance = null;

    /**
     * An Activity is replaced by its application context so the long-lived instance does not hold
     * the Activity.
     */
    public DeviceUtils(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static DeviceUtils getInstance(Context context) {
        if (null == instance) {
            instance = new DeviceUtils(context);
        }
        return instance;
    }

    /**
     * The UUID is split on "-". If the first segment is empty or one of the listed placeholder
     * IMEI values and a second segment exists, the second segment is returned; otherwise the first
     * is. For example, "000000000000000-abc" gives "abc" and "-abc" gives "abc". A bare "-" splits
     * into no segments and gives "".
     */
    public String getImei() {
        String imei = JDUuidUtil.getDeviceUUID(context);

        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        if (imei.indexOf("-") <= -1) {
            return imei;
        }
        String imeis[] = imei.split("-");
        if (imeis.length > 0) {
            // 无IMEI
            if (imeis.length > 1 && (imeis[0].equals("")
                    || imeis[0].equals("0")
                    || imeis[0].equals("00000000")
                    || imeis[0].equals("000000000000")
                    || imeis[0].equals("00000000000000")
                    || imeis[0].equals("000000000000000")
                    || imeis[0].equals("020000000000")
                    || imeis[0].equals("111111111111111")
                    || imeis[0].equals("0000000000000000"))) {
                return imeis[1];
            } else {
                return imeis[0];
            }
        } else {
            return "";
        }
    }

    /**
     * Looks up the platform dimension by name and returns 0 when the resource is not found.
     */
    public int getStatusBarHeight() {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;

    }

    /** 获取手机品牌 **/
    public String getMobileBrand() {
        if (TextUtils.isEmpty(mobileBrand)) {
            try {
                mobileBrand = Build.BRAND;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mobileBrand;
    }
}
