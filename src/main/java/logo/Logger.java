/*
 * Static helpers that pass a tag and message straight to Android's debug or error log, with no
 * on/off switch.
 */
package logo;

import android.util.Log;

/**
 * Log of the security plug-ins.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
