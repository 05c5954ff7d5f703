/*
 * Starts the device-identification libraries and later packs their two fingerprint strings into
 * one JSON text. initSecurity starts LogoManager in the background and initializes SecurityInit
 * with remote config enabled. getDeviceInfoJson then reads LogoManager's logo and JMA's soft
 * fingerprint and returns them under the keys "devicefinger" and "jmafinger".
 */
package com.jd.jr.stock.frame.login.device;

import android.content.Context;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.sec.LogoManager;
import com.jd.stat.security.SecurityInit;
import com.jd.stat.security.TrackBaseData;
import com.jd.stat.security.jma.JMA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备指纹接口
 */
public final class DeviceFingerprint {

    public static void initSecurity(Context ctx) {
        LogoManager.getInstance(ctx).initInBackground(LogoManager.ServerLocation.CHA);
        SecurityInit.init(ctx, new TrackBaseData.TrackBaseDataBuilder().useRemoteConfig(true).build(),false,false);

    }

    public static String getDeviceInfoJson(Context ctx){
        String devicefinger = LogoManager.getInstance(ctx).getLogo();
        String jmafinger = JMA.getSoftFingerprint(ctx);
        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put("devicefinger",devicefinger);
            deviceJson.put("jmafinger",jmafinger);
        } catch (JSONException e) {
            if (AppConfig2.debug) {
                e.printStackTrace();
            }

        }
        return deviceJson.toString();
    }


}
