/*
 * Stores and reads typed values in the private SharedPreferences file share_deviceId. The typed
 * accessor is chosen from the runtime simple class name of the value or default. The same type
 * must be used for a key on both sides, because SharedPreferences' typed getters throw
 * ClassCastException when the stored type differs.
 */
package com.fenrelin.fidosdk.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public PreferenceStore() {}

    /**
     * A null value throws at getClass before the editor is opened; an unsupported type such as
     * Double matches no branch, so the commit writes nothing new.
     */
    public static void putValue(Context context, String key, Object value) {
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences("share_deviceId", Context.MODE_PRIVATE).edit();

        if ("String".equals(type)) {
            editor.putString(key, (String)value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer)value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean)value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float)value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long)value);
        }

        // commit writes synchronously, blocking the calling thread until the preferences are
        // saved.
        editor.commit();
    }

    /**
     * The default both selects the getter and comes back when the key is absent; a default of an
     * unsupported type returns null, and a null default throws.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences prefs = context.getSharedPreferences("share_deviceId", Context.MODE_PRIVATE);
        Object result = null;

        if ("String".equals(type)) {
            result = prefs.getString(key, (String)defaultValue);
        } else if ("Integer".equals(type)) {
            result = prefs.getInt(key, (Integer)defaultValue);
        } else if ("Boolean".equals(type)) {
            result = prefs.getBoolean(key, (Boolean)defaultValue);
        } else if ("Float".equals(type)) {
            result = prefs.getFloat(key, (Float)defaultValue);
        } else if ("Long".equals(type)) {
            result = prefs.getLong(key, (Long)defaultValue);
        }

        return result;
    }
}
