/*
 * Stores and reads ints and strings in one private SharedPreferences file that is opened on first
 * use and cached in a static field for the rest of the process. Writers commit synchronously, and
 * readers return the given default when a key is absent.
 */
package com.selroza.risk.storage;

public class PrefsUtils {

    private static android.content.SharedPreferences prefs;

    /**
     * Synchronized so that concurrent first calls open the file only once; after that the context
     * argument is ignored.
     */
    private static synchronized android.content.SharedPreferences
    getPrefs(android.content.Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("BIOMETRIC_OBJECT", android.content.Context.MODE_PRIVATE);
        }
        return prefs;
    }


    public static void putInt3(android.content.Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Returns true whenever no exception is thrown; the boolean that commit reports is not
     * checked.
     */
    public static boolean putString3(android.content.Context context, String key, String value) {
        boolean result = false;
        try {
            getPrefs(context).edit().putString(key, value).commit();
            result = true;
        } catch (Exception ignored) {
        }
        return result;
    }

    public static int getInt(android.content.Context context, String key, int defValue) {
        android.content.SharedPreferences preferences = getPrefs(context);
        // Falls back to defValue both for a missing key and when no preferences object is
        // available.
        return preferences != null ? preferences.getInt(key, defValue) : defValue;
    }

    public static String getString(android.content.Context context, String key, String defValue) {
        android.content.SharedPreferences preferences = PrefsUtils.getPrefs(context);
        return preferences != null ? preferences.getString(key, defValue): defValue;
    }



}
