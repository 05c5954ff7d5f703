/*
 * Wraps one private SharedPreferences file for the update code. Typed getters and setters take a
 * caller-supplied default, and writes use commit, so they are persisted before returning. Public
 * helpers fix the keys for the cached server plugin array, the time of the last server check, and
 * per-plugin force-reset flags.
 */
package logo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置存取帮助类
 */
public class PrefsHelper {
    private static SharedPreferences getPrefs(Context context) {
        // Every helper reads and writes this single preferences file, so keys from all plugins
        // share one namespace.
        return context.getSharedPreferences("jdlogohotfixupdate", Context.MODE_PRIVATE);
    }

    static void setLong(Context context, String key, long value) {
        // commit writes synchronously on the calling thread, so a read right after sees the value
        // on disk.
        getPrefs(context).edit().putLong(key, value).commit();
    }

    static long getLong2(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    static int getInt2(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    static void setBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    static String getString2(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * Unlike the other setters, this one returns commit's success flag; setDbDatas discards it.
     */
    static boolean setString(Context context, String key, String value) {
        return getPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * 本地缓存的插件数据
     *
     * @param context
     * @return
     */
    public static String getDbDatas(Context context, String defString) {
        // Holds the raw JSON array from the last server check; callers pass null to detect that
        // none is cached.
        return getString2(context, "db_datas", defString);
    }

    public static void setDbDatas(Context context, String s) {
        setString(context, "db_datas", s);
    }

    public static long getDbLastCheckTime(Context context, long defValue) {
        // Stored as epoch milliseconds; a default of 0 makes the first interval check in
        // UpdateManager pass.
        return getLong2(context, "db_datas_last_check_time", defValue);
    }

    public static void setDbLastCheckTime(Context context, long value) {
        setLong(context, "db_datas_last_check_time", value);
    }

    public static int getIntValue(Context context, String key, int value) {
        return getInt2(context, key, value);
    }

    public static void setIntValue(Context context, String key, int value) {
        setInt(context, key, value);
    }

    public static boolean isForceReset(Context context, String pluginName, boolean defValue) {
        // The key is built per plugin: a plugin named "demo" uses "demo_db_force_reset".
        return getBoolean2(context, pluginName + "_db_force_reset", defValue);
    }

    public static void setForceReset(Context context, String pluginName, boolean forceReset) {
        setBoolean(context, pluginName + "_db_force_reset", forceReset);
    }
}
