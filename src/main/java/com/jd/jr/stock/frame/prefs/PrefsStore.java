/*
 * Wraps the default SharedPreferences in one process-wide instance. getInstance creates it lazily
 * from the first Context passed and returns it to every later caller. Writes use commit() and
 * swallow any exception. The static *Safe methods use the existing instance without creating one,
 * so they work only after some getInstance call.
 */
package com.jd.jr.stock.frame.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.jd.jr.stock.frame.app.AppConfig2;

/**
 * Preference操作
 *
 */
public class PrefsStore {

    /**
     * Set by the first getInstance call and not replaced afterwards.
     */
    private static PrefsStore instance;

    private SharedPreferences prefs;

    private PrefsStore(Context context) {
        // Uses the default preferences file of the Context's package.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Once the instance exists, later Context arguments are ignored.
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    /**
     * Alias of getInstance.
     */
    public static PrefsStore with(Context context) {
        return getInstance(context);
    }

    public void remove2(String key) {
        try {
            if (this.prefs != null) {
                // commit() writes synchronously on the calling thread; its boolean result is
                // dropped and exceptions are swallowed, so the caller cannot see whether the write
                // succeeded.
                this.prefs.edit().remove(key).commit();
            }
        } catch (Exception e) {
        }
    }

    public void putBoolean2(String key, boolean value) {
        try {
            if (this.prefs != null) {
                this.prefs.edit().putBoolean(key, value).commit();
            }
        } catch (Exception e) {
        }
    }

    public void putInt2(String key, int value) {
        try {
            if (this.prefs != null) {
                this.prefs.edit().putInt(key, value).commit();
            }
        } catch (Exception e) {
        }
    }

    public void putLong2(String key, long value) {
        try {
            if (this.prefs != null) {
                this.prefs.edit().putLong(key, value).commit();
            }
        } catch (Exception e) {
        }
    }

    public void putString2(String key, String value) {
        try {
            if (this.prefs != null) {
                this.prefs.edit().putString(key, value).commit();
            }
        } catch (Exception e) {
        }
    }

    public String getString(String key, String defaultValue) {
        // With no prefs this returns null rather than defaultValue; the other getters likewise
        // return false or 0 in that case.
        return this.prefs != null ? this.prefs.getString(key, defaultValue) : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs != null ? this.prefs.getBoolean(key, defaultValue) : false;
    }

    public int getInt(String key, int defaultValue) {
        return this.prefs != null ? this.prefs.getInt(key, defaultValue) : 0;
    }

    public long getLong(String key, long defaultValue) {
        return this.prefs != null ? this.prefs.getLong(key, defaultValue) : 0;
    }

    public boolean contains(String key) {
        return this.prefs != null && this.prefs.contains(key);
    }

    /**
     * 安全的方式保存，使用已创建的实例
     */
    public static void putStringSafe(Context context, String key, String value) {
        try {
            // If no instance exists yet, store is null and the call throws inside the try, so the
            // value is not saved and only a stack trace is printed; context is not used.
            PrefsStore store = instance;
            store.putString2(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安全的方式读取，使用已创建的实例
     *
     * @param key 键
     */
    public static String getStringSafe(Context context, String key) {
        try {
            // Returns "" when the key is missing, when its value is empty, or when there is no
            // instance yet (the exception is caught), so callers cannot tell these cases apart.
            if (instance.contains(key)) {
                String value = instance.getString(key, "");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
