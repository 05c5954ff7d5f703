package com.jd.sec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import logo.LogoRequestHelper;
import logo.VerifyResult;

/**
 * The device's security id ("logo", the eid): asked from the security service once in the
 * background with the device's facts, then kept on the device. Until it has come, getLogo gives "".
 */
public class LogoManager {

    /**
     * Which of the service's sites answers.
     */
    public enum ServerLocation {
        CHA, INTL
    }

    private static volatile LogoManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private LogoManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("logo_eid", Context.MODE_PRIVATE);
    }

    public static LogoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LogoManager.class) {
                if (instance == null) {
                    instance = new LogoManager(context);
                }
            }
        }
        return instance;
    }

    public String getLogo() {
        return prefs.getString("eid", "");
    }

    /**
     * Asks for the eid on a thread of its own when none is kept yet.
     */
    public void initInBackground(final ServerLocation location) {
        if (getLogo().length() > 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestEid(location);
            }
        }, "LogoManager").start();
    }

    /**
     * Asks the service for the eid and keeps it; false when it could not be had.
     */
    boolean requestEid(ServerLocation location) {
        try {
            JSONObject device = new JSONObject();
            device.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            device.put("brand", Build.BRAND);
            device.put("model", Build.MODEL);
            device.put("os", Build.VERSION.RELEASE);
            device.put("package", context.getPackageName());
            device.put("location", location.name());
            VerifyResult result = LogoRequestHelper.requestEid(device.toString());
            if (result.success && result.eid.length() > 0) {
                prefs.edit().putString("eid", result.eid).commit();
                return true;
            }
        } catch (JSONException | java.io.IOException | logo.DataFormatException e) {
            // the next start asks again
        }
        return false;
    }
}
